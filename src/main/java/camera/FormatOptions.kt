/*
 * Holds the option keys for output and input image formats; CaptureConfig.inputFormat reads
 * INPUT_FORMAT.
 */
package camera

object FormatOptions {
    const val OUTPUT_FORMAT = "camera.outputFormat"
    const val INPUT_FORMAT = "camera.inputFormat"
}
