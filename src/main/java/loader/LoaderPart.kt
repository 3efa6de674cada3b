/*
 * Holds only an integer kind, which is fixed at construction.
 */
package loader

class LoaderPart(@JvmField val kind: Int)
