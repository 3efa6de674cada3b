/*
 * Holds one mutable active flag, which callers read and write directly as a field.
 */
package app.core

class Registration(@JvmField var active: Boolean)
