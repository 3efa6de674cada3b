/*
 * Lists the capture defaults, with DEFAULT as the only value; ImageReaderWrapper uses it.
 */
package imaging

enum class CaptureDefaults { DEFAULT }
