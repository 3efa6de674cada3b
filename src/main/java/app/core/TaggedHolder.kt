/*
 * TaggedHolder keeps four untyped slots whose meaning is fixed by the constructor that set the
 * tag. Each method casts those slots to the types that constructor stored, so a method works only
 * on an instance built for it. Other calls fail with ClassCastException or NullPointerException.
 * The roles include: a camera capture node that is set up and later closed, an AES-GCM cipher
 * whose key is kept in shared preferences, success and failure callbacks for a storage migration,
 * builders for HMAC, GCM, EAX and CTR-HMAC parameters, parser registries, a fragment store, an
 * action-mode adapter and a run-once initializer.
 */
package app.core

import actionmode.ModeWrapper
import actionmode.SupportMode
import aead.CtrHmacKey
import aead.CtrHmacParams
import aead.EaxParams
import aead.GcmParams
import aead.Variant
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.util.Size
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import arraymaps.SmallArrayMap
import bytes.ByteSequence
import camera.CameraHandle
import camera.CaptureConfig
import camera.FormatOptions
import camera.ImageReaderSurface
import camera.UseCaseOptions
import capture.CallbackCollector
import capture.CaptureInput
import capture.TerminationCallback
import com.it_nomads.fluttersecurestorage.ciphers.f_2
import common.MultiHolder
import config.CaptureConfigBuilder
import edge.Edge
import emoji.EmojiEntry
import emoji.TrieNode
import errors.Fail
import events.WorkStore
import executor.WorkerExecutor
import flatbuf.MetadataList
import flows.BuilderFlow
import fragments.FragmentHost
import fragments.FragmentNode
import fragments.FragmentStateHolder
import fragments.RetainedState
import futures.FutureUtils
import handlers.CompletionAction
import hmac.HashType
import hmac.HmacParams
import hmac.HmacVariant
import hmac.TaggedListener
import imaging.FixedSurface
import imaging.MetadataReader
import imaging.NodeConsumer
import imaging.SafeReader
import inject.ValueFactory
import interop.CameraDeviceSource
import interop.OptionUnpacker
import interop.StateRegistry
import io.flutter.embedding.engine.FlutterJNI
import java.io.File
import java.io.Serializable
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import loader.LoaderPart
import menuapi.InternalMenuItem
import menus.InternalMenu
import menus.ItemWrapper
import menus.MenuWrapper
import messaging.ChannelAdapter
import messaging.Codec
import messaging.IncomingHandler
import messaging.Messenger
import messaging.ReplyAdapter
import messaging.ReplyCallback
import options.IoOptions
import options.TargetOptions
import platform.PlatformHook
import provide.ValueProvider
import securestorage.KeyCipherAlgorithm
import securestorage.MigrationContext
import securestorage.Outcomes
import securestorage.ResultCallback
import securestorage.SecureStorage
import serial.KeyParser
import serial.KeySerialization
import serial.OutputPrefixes
import serial.ParametersParser
import serial.ParametersSerialization
import serial.ParserIndex
import serial.SerializationSnapshot
import shared.BackupStore
import shared.CallbackLists
import shared.CameraExecutors
import shared.Checks
import shared.ImageReaders
import shared.MainThreadCheck
import store.CompletionHandler
import store.InitTasksBlock
import store.StoreEngine
import store.StoreState
import support.MixedHolder
import taskqueue.TaskQueue
import wrappers.ReaderAdapter

/**
 * Holder with four general slots; what each slot holds depends on [tag],
 * which is chosen by the constructor that built the instance.
 */
class TaggedHolder : f_2, ValueFactory, ResultCallback {
    /**
     * Set once in each constructor. setKeySize, useDefaultTagSize, onSuccess and onError branch on
     * it. Constructors here use 0, 1, 4, 6, 7, 11, 12, 13, 14, 15 and 16, and the generic ones
     * take any value.
     */
    val tag: Int
    /**
     * Depending on the tag, this holds a key size, the preferences name, a Mutex, the
     * added-fragments list, a callback or another per-role value.
     */
    var first: Any? = null
    /**
     * Depending on the tag, this holds the Cipher, an IV or tag size, a channel name, the
     * active-fragment map or the capture node.
     */
    var second: Any? = null
    /**
     * Depending on the tag, this holds a tag size, the SecureRandom, saved states, mode wrappers
     * or the init-task list.
     */
    var third: Any? = null
    /**
     * Depending on the tag, this holds the AES key spec, a variant, a TaskQueue, the menu cache or
     * the store engine.
     */
    var fourth: Any? = null

    /** Sets up the capture node and its image readers for the given configuration. */
    constructor(config: CaptureConfig, size: Size, characteristics: CameraCharacteristics, isVirtualCamera: Boolean) {
        // Tag 11 marks a capture node. close() later reads second as the MultiHolder built here
        // and reads the node's slots.
        tag = 11
        // Setup must pass MainThreadCheck.verify(). close() repeats the same check.
        MainThreadCheck.verify()
        first = config
        // The option unpacker is required. When it is absent, the configured target name is passed
        // to Fail.withValue (the config's toString() is used if no name is set), and then a
        // NullPointerException is thrown.
        val unpacker = config.retrieveOption(UseCaseOptions.OPTION_UNPACKER, null) as OptionUnpacker?
        if (unpacker == null) {
            val fallbackName = config.toString()
            Fail.withValue(config.retrieveOption(TargetOptions.TARGET_NAME, fallbackName) as String, "Implementation is missing option unpacker for ")
            throw NullPointerException()
        }
        val builder = CaptureConfigBuilder()
        unpacker.unpack(config, builder)
        builder.build()
        // The node's slots are used as follows: first is the primary SafeReader, second is the
        // secondary SafeReader and third is the CaptureInput. close() reads the same layout.
        val node = MultiHolder(24)
        second = node
        val ioExecutor = CameraExecutors.ioExecutor()
        // The IO executor comes from the config, with CameraExecutors.ioExecutor() as the default.
        // A stored null fails at the !! on the next line.
        val executor = config.retrieveOption(IoOptions.IO_EXECUTOR, ioExecutor) as Executor?
        val pipelineParts = MixedHolder(executor!!, characteristics)
        // The characteristics are kept here. Its quirks map is queried at the end of setup.
        third = pipelineParts
        val formats = ArrayList<Int>()
        // A non-zero OUTPUT_FORMAT selects two output formats, RAW_SENSOR and JPEG. Otherwise there
        // is one format: BUFFER_FORMAT if set, else INPUT_FORMAT when it is JPEG_R or RAW_SENSOR,
        // else JPEG.
        if ((config.retrieveOption(FormatOptions.OUTPUT_FORMAT, 0) as Int) != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            val bufferFormat = config.retrieveOption(CaptureConfig.BUFFER_FORMAT, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                // Example: with OUTPUT_FORMAT 0, no BUFFER_FORMAT and INPUT_FORMAT JPEG_R, formats
                // is [JPEG_R]. If INPUT_FORMAT is YUV_420_888 or absent, formats is [JPEG].
                val requestedFormat = config.retrieveOption(FormatOptions.INPUT_FORMAT, null) as Int?
                format = if (requestedFormat != null && requestedFormat == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (requestedFormat != null && requestedFormat == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            formats.add(format)
        }
        // imageFormat comes from config.inputFormat() and not from the formats list. The single
        // reader and both surfaces below use it.
        val imageFormat = config.inputFormat()
        // A configured image processor is rejected: TaggedListener.failUnsupported() is called and
        // then a NullPointerException is thrown.
        if (config.retrieveOption(CaptureConfig.IMAGE_PROCESSOR, null) != null) {
            TaggedListener.failUnsupported()
            throw NullPointerException()
        }
        // The two edges are wired only at the end. primaryEdge gets the consumer chosen below and
        // secondaryEdge always gets mode 3.
        val primaryEdge = Edge()
        val secondaryEdge = Edge()
        val input = CaptureInput(size, imageFormat, formats, isVirtualCamera, primaryEdge, secondaryEdge)
        fourth = input
        // Both node slots must be empty. The node was created a few lines above, so this passes on
        // first setup.
        Checks.checkState("CaptureNode does not support recreation yet.", node.third == null && node.first == null)
        node.third = input
        val callbacks = CallbackCollector()
        // This is true only in the OUTPUT_FORMAT branch, which adds RAW_SENSOR then JPEG, so
        // formats.size is 2.
        val hasSecondary = formats.size > 1
        val reader: ImageReaderSurface
        val secondaryReader: MetadataReader?
        val consumer: NodeConsumer
        // For a non-virtual camera, MetadataReaders with 4 buffers each are used. Each reader's
        // capture callback goes into the collector. With two formats, the primary reader is JPEG
        // and the secondary is RAW_SENSOR.
        if (!isVirtualCamera) {
            if (hasSecondary) {
                val primary = MetadataReader(size.width, size.height, ImageFormat.JPEG, 4)
                reader = primary
                CallbackLists.add(callbacks, primary.captureCallback)
                val secondary = MetadataReader(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                secondaryReader = secondary
                CallbackLists.add(callbacks, secondary.captureCallback)
            } else {
                val primary = MetadataReader(size.width, size.height, imageFormat, 4)
                reader = primary
                CallbackLists.add(callbacks, primary.captureCallback)
                secondaryReader = null
            }
            consumer = NodeConsumer(node, 1)
        } else {
            // For a virtual camera, a single isolated reader is wrapped in ReaderAdapter and there
            // is no secondary reader. The check on secondaryReader then skips the secondary wiring
            // even when formats has two entries.
            val isolated = ImageReaders.createIsolated(size.width, size.height, imageFormat, 4)
            reader = ReaderAdapter(isolated, 21)
            consumer = NodeConsumer(node, 2)
            secondaryReader = null
        }
        // The reader must expose a surface; a null one fails at the !!.
        val surface = reader.getSurface()!!
        // Each surface slot may be set once; a second setup on the same input fails this check.
        Checks.checkState("The surface is already set.", input.surface == null)
        input.surface = FixedSurface(surface, size, imageFormat)
        // The node keeps the reader wrapped in a SafeReader. close() hands it to a
        // TerminationCallback once the surface has terminated.
        node.first = SafeReader(reader)
        // Reader events reach the node through a TaggedListener that runs on the main-thread
        // executor.
        reader.setListener(TaggedListener(node, 25), CameraExecutors.mainThreadExecutor())
        if (hasSecondary && secondaryReader != null) {
            val secondarySurface = secondaryReader.getSurface()
            Checks.checkState("The secondary surface is already set.", input.secondarySurface == null)
            // The secondary surface is declared with the same size and imageFormat as the primary,
            // not RAW_SENSOR.
            input.secondarySurface = FixedSurface(secondarySurface, size, imageFormat)
            node.second = SafeReader(secondaryReader)
            secondaryReader.setListener(TaggedListener(node, 25), CameraExecutors.mainThreadExecutor())
        }
        primaryEdge.consumer = consumer
        // The secondary edge consumer is set even when there is no secondary reader.
        secondaryEdge.consumer = NodeConsumer(node, 3)
        val quirk = pipelineParts.quirks.get(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
    }

    /**
     * Registers a parser keyed by ParametersSerialization and the parser's object identifier in
     * fourth, which is the parametersParsers copy on tag 4. If an equal parser is already
     * registered, nothing happens. If a different one is registered, the index goes to a_2.p and
     * the existing entry is kept.
     */
    @Throws(GeneralSecurityException::class)
    fun registerParametersParser(parser: ParametersParser) {
        val index = ParserIndex(ParametersSerialization::class.java, parser.objectIdentifier)
        val parsers = fourth as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as ParametersParser
            // Equality is checked in both directions, so an asymmetric equals does not count as a
            // match.
            if (existing.equals(parser) && parser.equals(existing)) {
                return
            }
            org.apache.tika.pipes.a_2.p(index, "Attempt to register non-equal parser for already existing object of type: ")
            return
        }
        parsers[index] = parser
    }

    /** Runs [initialize] once; later callers only wait for the lock. */
    suspend fun runIfNeeded() {
        // Fast path: once the deferred is complete, later callers return without taking the Mutex
        // in first.
        if ((second as CompletableDeferred<*>).isCompleted) {
            return
        }
        val lock = first as Mutex
        // Double-checked: the completion is tested again under the lock, so callers that waited
        // while another ran initialize() do not run it again. If initialize() throws, the deferred
        // stays incomplete, finally releases the lock and the next caller retries.
        lock.lock()
        try {
            if (!(second as CompletableDeferred<*>).isCompleted) {
                initialize()
                (second as CompletableDeferred<Unit>).complete(Unit)
            }
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * Encodes the message with the Codec in third and sends it on the channel named by second
     * through the Messenger in first. A reply adapter is made only when a callback is given.
     */
    fun send(message: Serializable?, callback: ReplyCallback?) {
        (first as Messenger).send(second as String, (third as Codec).encode(message), if (callback == null) null else ReplyAdapter(this, callback, 0))
    }

    /**
     * Sets the IV size in second to 12 bytes.
     */
    fun useDefaultIvSize() {
        second = 12
    }

    /**
     * Only 12 or 16 bytes are accepted. For example, 8 throws GeneralSecurityException and second
     * keeps its old value.
     */
    @Throws(GeneralSecurityException::class)
    fun setIvSize(size: Int) {
        if (size != 12 && size != 16) {
            throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", size))
        }
        second = size
    }

    /**
     * For every tag, only 16, 24 or 32 bytes are accepted, stored in first. For example, 24 is
     * stored and 20 throws InvalidAlgorithmParameterException.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        when (tag) {
            23 -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size))
                }
                first = size
                return
            }
            else -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size))
                }
                first = size
                return
            }
        }
    }

    /**
     * The handler is registered on the channel in second, using the TaskQueue in fourth when
     * present. A null handler is passed through as null and is not wrapped.
     */
    fun setMessageHandler(handler: IncomingHandler?) {
        val channel = second as String
        val taskQueue = fourth as TaskQueue?
        val messenger = first as Messenger
        if (taskQueue != null) {
            messenger.setMessageHandler(channel, if (handler != null) ChannelAdapter(this, handler, 1) else null, taskQueue)
            return
        }
        messenger.setMessageHandler(channel, if (handler != null) ChannelAdapter(this, handler, 1) else null)
    }

    /**
     * A non-null state is stored and the previous one for who is returned. A null state removes
     * the entry and returns what was removed.
     */
    fun setSavedState(who: String, state: Bundle?): Bundle? {
        val savedStates = third as HashMap<String, Bundle>
        if (state != null) {
            return savedStates.put(who, state)
        }
        return savedStates.remove(who)
    }

    /**
     * Sets the tag size in third to 16 bytes; every tag does the same.
     */
    fun useDefaultTagSize() {
        when (tag) {
            23 -> {
                third = 16
                return
            }
            else -> {
                third = 16
                return
            }
        }
    }

    /**
     * Tag 19 finishes a migration after a second authentication. It builds a storage cipher from
     * the Cipher in first, re-encrypts the map in second, deletes the backup, updates the markers,
     * deletes the old key, installs the cipher and reports success. Any exception skips the
     * remaining steps and goes to callback.onError.
     */
    override fun onSuccess(result: Any?) {
        when (tag) {
            19 -> {
                Outcomes.accept(result)
                val map = second as HashMap<*, *>
                val pending = fourth as MigrationContext
                val callback = pending.callback
                val storage = pending.storage
                try {
                    Log.d("FlutterSecureStorage", "Step 4/8: Initializing current biometric cipher...")
                    val markers = pending.markers
                    val preferences = pending.preferences
                    val context = storage.context
                    // The new storage cipher wraps the authenticated Cipher held in first.
                    val storageCipher = storage.algorithm.createStorageCipher(context, first as Cipher)
                    if (map.isEmpty()) {
                        Log.i("FlutterSecureStorage", "Step 5/8: No data to encrypt, skipping...")
                    } else {
                        Log.d("FlutterSecureStorage", "Step 5/8: Encrypting all data with current biometric cipher...")
                        SecureStorage.encryptAll(map, preferences, storageCipher)
                    }
                    Log.d("FlutterSecureStorage", "Step 6/8: Deleting backup after successful re-encryption...")
                    // The backup is deleted only after encryptAll has returned. A failure while
                    // encrypting leaves the backup in place.
                    BackupStore.deleteBackup(preferences, pending.backup, markers, storage.options.storagePrefix)
                    Log.d("FlutterSecureStorage", "Step 7/8: Updating algorithm markers to current...")
                    storage.updateAlgorithmMarkers(markers)
                    Log.d("FlutterSecureStorage", "Step 8/8: Deleting old biometric AES key from Android KeyStore...")
                    // Old key removal runs only for KeyStore-based algorithms. Its failure is
                    // logged and does not stop the migration. For a TaggedHolder, c() removes the
                    // stored key entry from preferences.
                    if (storage.algorithm.usesKeyStore()) {
                        try {
                            storage.algorithm.createKeyCipher(context).deleteKey()
                            (third as f_2).c(context)
                            Log.d("FlutterSecureStorage", "Old key deleted from KeyStore")
                        } catch (e: Exception) {
                            Log.w("FlutterSecureStorage", "Failed to delete old key from KeyStore (may not exist)", e)
                        }
                    }
                    // The new cipher is installed only after every earlier step succeeded, so a
                    // failure leaves the previous cipher in place.
                    storage.storageCipher = storageCipher
                    Log.i("FlutterSecureStorage", "Biometric\u2192Biometric migration WITH BACKUP completed! Data now uses new biometric cipher.")
                    Log.i("FlutterSecureStorage", "Migrated " + map.size + " data items with new biometric algorithm.")
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e)
                    callback.onError(e)
                }
                return
            }
            else -> {
                // Other tags: first is the ChannelAdapter passed to finishMigration and second is
                // the callback.
                Log.i("FlutterSecureStorage", "Data migration completed successfully!")
                SecureStorage.finishMigration(first as ChannelAdapter)
                (second as ResultCallback).onSuccess(null)
                return
            }
        }
    }

    /** Encrypts with AES-GCM; the random 12-byte IV is prepended to the ciphertext. */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun b(input: ByteArray): ByteArray {
        // Output is the 12-byte IV followed by the ciphertext with its 16-byte GCM tag. For
        // example, a 10-byte input gives 12 + 10 + 16 = 38 bytes.
        val iv = ByteArray(12)
        (third as SecureRandom).nextBytes(iv)
        val spec = GCMParameterSpec(128, iv)
        val cipher = second as Cipher
        // The shared cipher is re-initialized on every call, so the IV from this call is the one
        // used.
        cipher.init(Cipher.ENCRYPT_MODE, fourth as SecretKeySpec, spec)
        val encrypted = cipher.doFinal(input)
        val output = ByteArray(encrypted.size + 12)
        System.arraycopy(iv, 0, output, 0, 12)
        System.arraycopy(encrypted, 0, output, 12, encrypted.size)
        return output
    }

    /**
     * Removes the stored wrapped-key entry from the preferences named by first. apply() writes
     * asynchronously.
     */
    override fun c(context: Context) {
        context.getSharedPreferences(first as String, Context.MODE_PRIVATE).edit()
            .remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply()
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun d(input: ByteArray): ByteArray {
        val iv = ByteArray(12)
        System.arraycopy(input, 0, iv, 0, 12)
        val length = input.size - 12
        val encrypted = ByteArray(length)
        System.arraycopy(input, 12, encrypted, 0, length)
        val spec = GCMParameterSpec(128, iv)
        val cipher = second as Cipher
        // The IV comes from the input rather than from the random source.
        cipher.init(Cipher.DECRYPT_MODE, fourth as SecretKeySpec, spec)
        return cipher.doFinal(encrypted)
    }

    /**
     * Appends to the added list in first and marks the fragment added. A duplicate goes to a_2.n
     * and its flag is left untouched.
     */
    fun addFragment(fragment: FragmentNode) {
        if (!(first as ArrayList<FragmentNode>).contains(fragment)) {
            synchronized(first as ArrayList<*>) {
                (first as ArrayList<FragmentNode>).add(fragment)
            }
            fragment.added = true
            return
        }
        org.apache.tika.pipes.a_2.n(fragment, "Fragment already added: ")
    }

    /**
     * Builds text from first, or returns null when first is null. Each attribute's kind ordinal
     * decides the span: 0 adds a verbatim TtsSpan, 1 adds a LocaleSpan from its language tag and
     * any other ordinal is skipped.
     */
    fun createSpannable(): SpannableString? {
        if (first == null) {
            return null
        }
        val string = SpannableString(first as String)
        val attributes = second as List<*>?
        if (attributes != null) {
            for (attribute in attributes as List<io.flutter.view.t_2>) {
                val ordinal = attribute.c.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        continue
                    }
                    val locale = Locale.forLanguageTag((attribute as io.flutter.view.r_2).d)
                    string.setSpan(LocaleSpan(locale), attribute.a, attribute.b, 0)
                    continue
                }
                string.setSpan(TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(), attribute.a, attribute.b, 0)
            }
        }
        // A non-empty URL in fourth and a non-empty language in third each add a span over the
        // whole text, after the per-attribute spans.
        val url = fourth as String?
        if (url != null && !url.isEmpty()) {
            string.setSpan(URLSpan(url), 0, string.length, 0)
        }
        val language = third as String?
        if (language != null && !language.isEmpty()) {
            val locale = Locale.forLanguageTag(language)
            string.setSpan(LocaleSpan(locale), 0, string.length, 0)
        }
        return string
    }

    /**
     * Slots are read as key size, tag size, HashType and variant, and missing values are reported
     * in that order. The key must be at least 16 bytes and the tag at least 10. The tag maximum is
     * the digest length: SHA1 20, SHA224 28, SHA256 32, SHA384 48 and SHA512 64. For example,
     * SHA256 with tag 33 throws, and SHA1 with tag 20 passes.
     */
    @Throws(GeneralSecurityException::class)
    fun buildHmacParams(): HmacParams? {
        val keySize = first as Int?
        if (keySize != null) {
            if (second != null) {
                if (third != null) {
                    if (fourth != null) {
                        if (keySize < 16) {
                            throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySize))
                        }
                        val tagSize = second as Int
                        val hashType = third as HashType
                        if (tagSize < 10) {
                            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
                        }
                        if (hashType === HashType.SHA1) {
                            if (tagSize > 20) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
                            }
                        } else if (hashType === HashType.SHA224) {
                            if (tagSize > 28) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
                            }
                        } else if (hashType === HashType.SHA256) {
                            if (tagSize > 32) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
                            }
                        } else if (hashType === HashType.SHA384) {
                            if (tagSize > 48) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
                            }
                        } else {
                            if (hashType !== HashType.SHA512) {
                                // A hash type outside the five handled ones is reported through
                                // a_2.q, and null is returned.
                                org.apache.tika.pipes.a_2.q("unknown hash type; must be SHA256, SHA384 or SHA512")
                                return null
                            }
                            if (tagSize > 64) {
                                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
                            }
                        }
                        return HmacParams(keySize, tagSize, fourth as HmacVariant?, hashType)
                    }
                    org.apache.tika.pipes.a_2.q("variant is not set")
                    return null
                }
                org.apache.tika.pipes.a_2.q("hash type is not set")
                return null
            }
            org.apache.tika.pipes.a_2.q("tag size is not set")
            return null
        }
        org.apache.tika.pipes.a_2.q("key size is not set")
        return null
    }

    /**
     * Resolves each of the four providers and returns a new holder with tag 2, built by the
     * generic constructor.
     */
    override fun get(): Any {
        val executor = (first as ValueProvider).get() as Executor
        val store = (second as ValueProvider).get() as WorkStore
        val holder = (third as MultiHolder).get() as MultiHolder
        val guard = (fourth as ValueProvider).get() as WorkStore
        return TaggedHolder(executor, store, holder, guard, 2)
    }

    /**
     * Slots are read as parameters, AES key, HMAC key and optional ID. Both key byte lengths must
     * match the sizes in the parameters, and the ID must be present exactly when the parameters
     * require one. A missing key gives the key-material message, and every failure returns null.
     */
    fun buildCtrHmacKey(): CtrHmacKey? {
        val parameters = first as CtrHmacParams?
        if (parameters != null) {
            val aesKey = second as androidx.lifecycle.h0_2?
            if (aesKey != null) {
                val hmacKey = third as androidx.lifecycle.h0_2?
                if (hmacKey != null) {
                    if (parameters.aesKeySizeBytes == (aesKey.Y as ByteSequence).data.size) {
                        if (parameters.hmacKeySizeBytes == (hmacKey.Y as ByteSequence).data.size) {
                            if (parameters.hasIdRequirement() && fourth == null) {
                                org.apache.tika.pipes.a_2.q("Cannot create key without ID requirement with parameters with ID requirement")
                                return null
                            }
                            if (!parameters.hasIdRequirement() && fourth != null) {
                                org.apache.tika.pipes.a_2.q("Cannot create key with ID requirement with parameters without ID requirement")
                                return null
                            }
                            val variant = parameters.variant
                            val outputPrefix: ByteSequence
                            // The prefix depends on the variant: NO_PREFIX is empty, TINK uses
                            // tinkPrefix(id) and CRUNCHY uses legacyPrefix(id). Any other variant
                            // goes to Fail.withValue and null is returned.
                            if (variant === Variant.NO_PREFIX) {
                                outputPrefix = OutputPrefixes.EMPTY_PREFIX
                            } else if (variant === Variant.TINK) {
                                outputPrefix = OutputPrefixes.tinkPrefix(fourth as Int?)
                            } else {
                                if (variant !== Variant.CRUNCHY) {
                                    Fail.withValue(variant, "Unknown AesCtrHmacAeadParameters.Variant: ")
                                    return null
                                }
                                outputPrefix = OutputPrefixes.legacyPrefix(fourth as Int?)
                            }
                            return CtrHmacKey(parameters, aesKey, hmacKey, outputPrefix, fourth as Int?)
                        }
                        org.apache.tika.pipes.a_2.q("HMAC key size mismatch")
                        return null
                    }
                    org.apache.tika.pipes.a_2.q("AES key size mismatch")
                    return null
                }
            }
            org.apache.tika.pipes.a_2.q("Cannot build without key material")
        } else {
            org.apache.tika.pipes.a_2.q("Cannot build without parameters")
        }
        return null
    }

    /**
     * Slots are read as key size, IV size, tag size and variant. Missing values are checked in the
     * order key, IV, variant, tag, and no size ranges are checked here.
     */
    fun buildGcmParams(): GcmParams? {
        val keySize = first as Int?
        if (keySize != null) {
            if (second != null) {
                if (fourth != null) {
                    if (third != null) {
                        return GcmParams(keySize, second as Int?, third as Int?, fourth as Variant?)
                    }
                    org.apache.tika.pipes.a_2.q("Tag size is not set")
                } else {
                    org.apache.tika.pipes.a_2.q("Variant is not set")
                }
            } else {
                org.apache.tika.pipes.a_2.q("IV size is not set")
            }
        } else {
            org.apache.tika.pipes.a_2.q("Key size is not set")
        }
        return null
    }

    /**
     * This uses the same slot layout as buildGcmParams, but the variant is checked before the IV
     * and tag sizes.
     */
    fun buildEaxParams(): EaxParams? {
        val keySize = first as Int?
        if (keySize != null) {
            if (fourth != null) {
                if (second != null) {
                    if (third != null) {
                        return EaxParams(keySize, second as Int?, third as Int?, fourth as Variant?)
                    }
                    org.apache.tika.pipes.a_2.q("Tag size is not set")
                } else {
                    org.apache.tika.pipes.a_2.q("IV size is not set")
                }
            } else {
                org.apache.tika.pipes.a_2.q("Variant is not set")
            }
        } else {
            org.apache.tika.pipes.a_2.q("Key size is not set")
        }
        return null
    }

    /** Closes the capture surfaces; each reader is released once its surface has terminated. */
    fun close() {
        // Precondition: setup has run, so input.surface is non-null; otherwise the !! throws. Each
        // surface is closed first, and then a listener on its non-cancellable termination future
        // runs on the main thread.
        MainThreadCheck.verify()
        val node = second as MultiHolder
        MainThreadCheck.verify()
        val input = node.third as CaptureInput
        val primaryReader = node.first as SafeReader
        val secondaryReader = node.second as SafeReader?
        val surface = input.surface!!
        surface.close()
        val currentSurface = input.surface!!
        val terminated = FutureUtils.nonCancellable(currentSurface.terminationFuture)
        // The primary reader is released only after the surface reports termination.
        terminated.addListener(CameraExecutors.mainThreadExecutor(), TerminationCallback(primaryReader, 0))
        val postview = input.postviewSurface
        if (postview != null) {
            postview.close()
            // A postview surface has no reader of its own, so its callback gets null.
            FutureUtils.nonCancellable(input.postviewSurface!!.terminationFuture)
                .addListener(CameraExecutors.mainThreadExecutor(), TerminationCallback(null, 1))
        }
        // The secondary surface is closed only with two output formats and a set surface. Its
        // reader is released the same way as the primary.
        if (input.outputFormats.size > 1) {
            val secondary = input.secondarySurface
            if (secondary != null) {
                secondary.close()
                FutureUtils.nonCancellable(input.secondarySurface!!.terminationFuture)
                    .addListener(CameraExecutors.mainThreadExecutor(), TerminationCallback(secondaryReader, 2))
            }
        }
    }

    /** Reads the initial state, running the init tasks under the coordinator lock when there are any. */
    suspend fun initialize() {
        val store = fourth as StoreEngine
        val initTasks = third as List<*>?
        val state: StoreState
        if (initTasks != null && !initTasks.isEmpty()) {
            state = store.coordinator().lock(InitTasksBlock(store, this, null)) as StoreState
        } else {
            state = StoreEngine.readDataOrRecover(store, false)
        }
        store.inMemoryCache.tryUpdate(state)
    }

    /**
     * Returns null both for an unknown who and for a who whose slot was nulled by makeInactive.
     */
    fun findActive(who: String): FragmentNode? {
        val state = (second as HashMap<String, FragmentStateHolder?>)[who]
        if (state != null) {
            return state.fragment
        }
        return null
    }

    /**
     * Searches depth-first. Each active fragment is checked first, then its child manager's store,
     * and the first match wins. The search order follows HashMap iteration, and null slots are
     * skipped.
     */
    fun findByWho(who: String): FragmentNode? {
        for (state in (second as HashMap<String, FragmentStateHolder?>).values) {
            if (state != null) {
                val fragment = state.fragment
                var found: FragmentNode? = fragment
                if (who != fragment.who) {
                    found = fragment.childManager.store.findByWho(who)
                }
                if (found != null) {
                    return found
                }
            }
        }
        return null
    }

    /**
     * Looks up a wrapper by identity of the wrapped mode, then creates and caches one bound to the
     * Context in second. The list grows by one entry for each distinct mode.
     */
    fun wrapperFor(mode: SupportMode): ModeWrapper {
        val wrappers = third as ArrayList<ModeWrapper?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.wrapped === mode) {
                return wrapper
            }
        }
        val wrapper = ModeWrapper(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Skips null slots, so the result can be shorter than the map.
     */
    fun activeStates(): ArrayList<FragmentStateHolder> {
        val list = ArrayList<FragmentStateHolder>()
        for (state in (second as HashMap<String, FragmentStateHolder?>).values) {
            if (state != null) {
                list.add(state)
            }
        }
        return list
    }

    /**
     * Adds null for each nulled slot, so the list size always equals the map size.
     */
    fun activeFragments(): ArrayList<FragmentNode?> {
        val list = ArrayList<FragmentNode?>()
        for (state in (second as HashMap<String, FragmentStateHolder?>).values) {
            if (state != null) {
                list.add(state.fragment)
                continue
            }
            list.add(null)
        }
        return list
    }

    /**
     * An empty list returns the shared immutable empty list. Otherwise, a copy is taken under the
     * list lock, so later adds do not affect the caller.
     */
    fun addedFragments(): List<*> {
        if ((first as ArrayList<*>).isEmpty()) {
            return Collections.EMPTY_LIST
        }
        synchronized(first as ArrayList<*>) {
            return ArrayList<Any?>(first as ArrayList<*>)
        }
    }

    /**
     * Tag 19 wraps the error as a cancelled migration. For other tags, e must be non-null: with
     * resetOnError, all data is deleted and the migration finished. Without it, the callback gets
     * a message naming the value in third.
     */
    override fun onError(e: Exception?) {
        when (tag) {
            19 -> {
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e)
                (fourth as MigrationContext).callback.onError(Exception("Migration cancelled: Second biometric authentication failed", e))
                return
            }
            else -> {
                val callback = second as ResultCallback
                val markers = first as ChannelAdapter
                Log.e("FlutterSecureStorage", "Data migration failed: " + e!!.message, e)
                val storage = fourth as SecureStorage
                if (storage.options.resetOnError) {
                    Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
                    storage.deleteAll(markers, callback)
                    SecureStorage.finishMigration(markers)
                } else {
                    Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
                    val message = "Migration failed after algorithm change (" + (third as String?) + "). Enable resetOnError=true or call deleteAll()."
                    callback.onError(Exception(message, e))
                }
                return
            }
        }
    }

    /**
     * mapLibraryName gives the platform name, for example libflutter.so on Android. getDir("lib")
     * creates or returns the app's private app_lib directory.
     */
    fun libraryFile(context: Context): File {
        val name = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), name)
    }

    /**
     * The message is always formatted with Locale.US, but it is passed to FlutterJNI.a only when
     * fourth is non-null.
     */
    fun logFormatted(format: String, vararg args: Any?) {
        val message = String.format(Locale.US, format, *args)
        if (fourth != null) {
            FlutterJNI.a(message)
        }
    }

    /**
     * The first registration wins: if who already maps to a non-null state, this call does
     * nothing.
     */
    fun makeActive(state: FragmentStateHolder) {
        val fragment = state.fragment
        val who = fragment.who
        val active = second as HashMap<String?, FragmentStateHolder?>
        if (active[who] != null) {
            return
        }
        active[fragment.who] = state
        if (FragmentHost.isLoggable(Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment)
        }
    }

    /**
     * A retained fragment is first removed from the RetainedState in fourth. The key is kept with
     * a null value, and only when it still maps to this same state, so activeFragments reports
     * null for it.
     */
    fun makeInactive(state: FragmentStateHolder) {
        val active = second as HashMap<String?, FragmentStateHolder?>
        val fragment = state.fragment
        if (fragment.retained) {
            (fourth as RetainedState).removeRetained(fragment)
        }
        if (active[fragment.who] === state && active.put(fragment.who, null) != null && FragmentHost.isLoggable(Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment)
        }
    }

    /**
     * Both the mode and the item are wrapped with the Context in second before the callback in
     * first sees them. The item must be an InternalMenuItem.
     */
    fun onActionItemClicked(mode: SupportMode, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(wrapperFor(mode), ItemWrapper(second as Context, item as InternalMenuItem))
    }

    fun onCreateActionMode(mode: SupportMode, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = wrapperFor(mode)
        // Menu wrappers are cached by the original menu, so repeated calls for the same menu reuse
        // one wrapper.
        val wrappedMenus = fourth as SmallArrayMap<Any?, Any?>
        var wrappedMenu = wrappedMenus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(second as Context, menu as InternalMenu)
            wrappedMenus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Works like registerParametersParser, but keys by KeySerialization and uses the keyParsers
     * map in second.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(parser: KeyParser) {
        val index = ParserIndex(KeySerialization::class.java, parser.objectIdentifier)
        val parsers = second as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as KeyParser
            if (existing.equals(parser) && parser.equals(existing)) {
                return
            }
            org.apache.tika.pipes.a_2.p(index, "Attempt to register non-equal parser for already existing object of type: ")
            return
        }
        parsers[index] = parser
    }

    /**
     * Stores the four values as given, with no tag-specific setup.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, tag: Int) {
        this.tag = tag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Holds the same values as the generic constructor. The extra Boolean only gives it a distinct
     * signature for callers that pass fourth first.
     */
    constructor(fourth: Any?, first: Any?, second: Any?, third: Any?, tag: Int, reordered: Boolean) {
        this.tag = tag
        this.fourth = fourth
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * AES-GCM storage cipher. The AES key is kept in shared preferences,
     * wrapped by the given key cipher (unwrapped when it is null); a new key is created when none is stored.
     */
    @Throws(NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    constructor(context: Context, keyCipher: Cipher?, algorithm: KeyCipherAlgorithm) {
        // Tag 1 fills the slots used by b, c and d: the preferences name in first, the Cipher in
        // second, the SecureRandom in third and the key spec in fourth.
        tag = 1
        val preferencesName = algorithm.preferencesName()
        first = preferencesName
        val random = SecureRandom()
        third = random
        val sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        val storedKey = sharedPreferences.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null)
        val spec: SecretKeySpec
        if (storedKey != null) {
            // The stored value is Base64-decoded and then passed through keyCipher.doFinal when a
            // keyCipher is given.
            val keyBytes = Base64.decode(storedKey, Base64.DEFAULT).let { keyCipher?.doFinal(it) ?: it }
            spec = SecretKeySpec(keyBytes, "AES")
        } else {
            // A new key is 32 random bytes (AES-256). It is used at once and saved only in
            // Base64 form, wrapped when there is a key cipher.
            val keyBytes = ByteArray(32)
            random.nextBytes(keyBytes)
            spec = SecretKeySpec(keyBytes, "AES")
            val wrappedKey = keyCipher?.doFinal(keyBytes) ?: keyBytes
            val editor = sharedPreferences.edit()
            editor.putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(wrappedKey, Base64.DEFAULT))
            // apply() writes asynchronously. The key is already in use before the write finishes.
            editor.apply()
        }
        fourth = spec
        // Each instance gets its own GCM cipher, which b and d initialize again on every call.
        second = Cipher.getInstance("AES/GCM/NoPadding")
    }

    constructor(scope: CoroutineScope, onComplete: CompletionAction, consumeMessage: TaggedBlock) {
        tag = 13
        first = scope
        second = consumeMessage
        // The channel is unlimited. The completion handler is registered only when the scope has a
        // job.
        third = Channel<Any?>(Channel.UNLIMITED)
        fourth = androidx.lifecycle.h0_2(22)
        // onComplete and this reach the handler only when the scope's context holds a Job.
        val job = scope.coroutineContext.get(Job)
        if (job != null) {
            job.invokeOnCompletion(CompletionHandler(onComplete, this))
        }
    }

    constructor(tag: Int) {
        this.tag = tag
        // Tag 18 creates the fragment store layout: an added list, an active map and a saved-state
        // map. Tag 21 creates a set and two loader parts. Every other tag gets four empty
        // HashMaps.
        when (tag) {
            18 -> {
                first = ArrayList<Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
                return
            }
            21 -> {
                val primary = LoaderPart(23)
                val secondary = LoaderPart(22)
                first = HashSet<Any?>()
                second = primary
                third = secondary
                return
            }
            else -> {
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
                fourth = HashMap<Any?, Any?>()
                return
            }
        }
    }

    constructor(snapshot: SerializationSnapshot) {
        // Each map is a fresh HashMap copy, so later registrations change only this instance. The
        // slots are key serializers, key parsers, parameter serializers and parameter parsers.
        tag = 4
        first = HashMap(snapshot.keySerializers)
        second = HashMap(snapshot.keyParsers)
        third = HashMap(snapshot.parametersSerializers)
        fourth = HashMap(snapshot.parametersParsers)
    }

    constructor(camera: CameraHandle, deviceSource: CameraDeviceSource, registry: StateRegistry, adapter: ChannelAdapter) {
        // Tag 6 only stores its four values.
        tag = 6
        first = camera
        second = deviceSource
        third = registry
        fourth = adapter
    }

    /** Loads the emoji metadata list: code points into a char table and sequences into a lookup trie. */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        // The count comes from the vector at field 6, read as a FlatBuffers vector: the int at the
        // field is a relative offset to the vector, and the vector's first int is its length. An
        // absent field, offset 0, gives 0. The char table has two slots per entry.
        tag = 15
        fourth = typeface
        first = metadataList
        third = TrieNode(1024)
        val listOffset = metadataList.fieldOffset(6)
        val count: Int
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.position
            val vectorStart = metadataList.buffer.getInt(vectorPosition) + vectorPosition
            count = metadataList.buffer.getInt(vectorStart)
        } else {
            count = 0
        }
        second = CharArray(count * 2)
        val entriesOffset = metadataList.fieldOffset(6)
        val entryCount: Int
        if (entriesOffset != 0) {
            val vectorPosition = entriesOffset + metadataList.position
            val vectorStart = metadataList.buffer.getInt(vectorPosition) + vectorPosition
            entryCount = metadataList.buffer.getInt(vectorStart)
        } else {
            entryCount = 0
        }
        for (index in 0 until entryCount) {
            val entry = EmojiEntry(this, index)
            val idItem = entry.item()
            val idOffset = idItem.fieldOffset(4)
            // toChars writes one char for a BMP code point and two for a supplementary one. For
            // example, entry 3 holding U+1F600 fills indexes 6 and 7 with its surrogate pair.
            Character.toChars(if (idOffset != 0) idItem.buffer.getInt(idOffset + idItem.position) else 0, second as CharArray, index * 2)
            val checkItem = entry.item()
            val checkOffset = checkItem.fieldOffset(16)
            val checkLength: Int
            if (checkOffset != 0) {
                val vectorPosition = checkOffset + checkItem.position
                val vectorStart = checkItem.buffer.getInt(vectorPosition) + vectorPosition
                checkLength = checkItem.buffer.getInt(vectorStart)
            } else {
                checkLength = 0
            }
            // Each entry needs a non-empty code point vector at field 16, otherwise checkArgument
            // fails.
            Checks.checkArgument("invalid metadata codepoint length", checkLength > 0)
            val root = third as TrieNode
            val lengthItem = entry.item()
            val lengthOffset = lengthItem.fieldOffset(16)
            val codepointCount: Int
            if (lengthOffset != 0) {
                val vectorPosition = lengthOffset + lengthItem.position
                val vectorStart = lengthItem.buffer.getInt(vectorPosition) + vectorPosition
                codepointCount = lengthItem.buffer.getInt(vectorStart)
            } else {
                codepointCount = 0
            }
            // The entry is inserted into the trie over its code points from index 0 to count - 1.
            root.put(entry, 0, codepointCount - 1)
        }
    }

    constructor(tag: Int, unused: Boolean) {
        // Only the tag is set; all four slots stay null.
        this.tag = tag
    }

    constructor(provider: ValueProvider, executor: WorkerExecutor, job: Job) {
        // Tag 0 keeps its inputs in the first three slots. The flow in fourth runs a TaggedBlock
        // that captures this, with a buffered channel that suspends when full.
        tag = 0
        first = provider
        second = executor
        third = job
        val block = TaggedBlock(this, null, 0)
        fourth = BuilderFlow(block, EmptyCoroutineContext, Channel.BUFFERED, BufferOverflow.SUSPEND)
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        // Tag 7 adapts an ActionMode.Callback. third caches mode wrappers and fourth caches menu
        // wrappers.
        tag = 7
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = SmallArrayMap<Any?, Any?>(0)
    }

    constructor(cipher: Cipher) {
        // Tag 14 keeps only the Cipher, in second.
        tag = 14
        first = null
        second = cipher
        third = null
        fourth = null
    }

    constructor(store: StoreEngine, initTasks: List<*>) {
        // Tag 12 holds the Mutex and deferred used by runIfNeeded. toList() copies the tasks, so
        // later changes to the caller's list are not seen.
        tag = 12
        fourth = store
        first = Mutex()
        second = CompletableDeferred<Unit>()
        third = initTasks.toList()
    }

    constructor(name: String, args: Array<String>, label: String, hook: PlatformHook) {
        // Note the order: third receives the hook and fourth the label, unlike the parameter
        // order.
        tag = 16
        first = name
        second = args
        fourth = label
        third = hook
    }
}
