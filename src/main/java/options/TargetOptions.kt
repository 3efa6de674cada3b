/*
 * Holds the option key under which a target name is stored.
 */
package options

object TargetOptions {
    const val TARGET_NAME = "camera.targetName"
}
