/*
 * Holds the option key under which an I/O executor is stored.
 */
package options

object IoOptions {
    const val IO_EXECUTOR = "camera.ioExecutor"
}
