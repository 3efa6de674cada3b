package imaging

import common.MultiHolder

/** What an edge hands its requests to: the capture node (kind 1 readers, 2 virtual camera, 3 secondary). */
class NodeConsumer(@JvmField val node: MultiHolder, @JvmField val kind: Int)
