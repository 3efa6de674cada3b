// Stands in for the storage-cipher interface of an outside secure-storage plugin.
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context

interface f_2 {
    /** Encrypts. */
    @Throws(Exception::class)
    fun b(input: ByteArray): ByteArray

    /** Deletes the stored key. */
    fun c(context: Context)

    /** Decrypts. */
    @Throws(Exception::class)
    fun d(input: ByteArray): ByteArray
}
