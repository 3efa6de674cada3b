package support

import android.hardware.camera2.CameraCharacteristics
import camera.QuirkSet
import java.util.concurrent.Executor

/** The capture pipeline's executor, camera characteristics and the device quirks (none known here). */
class MixedHolder(@JvmField val executor: Executor, @JvmField val characteristics: CameraCharacteristics) {
    @JvmField val quirks = QuirkSet(emptyList())
}
