/*
 * Holds the option key under which a use case's option unpacker is stored.
 */
package camera

object UseCaseOptions {
    const val OPTION_UNPACKER = "camera.useCase.unpacker"
}
