/*
 * Bundles many unrelated adapter roles into one class: each instance holds one target object and a
 * kind number, and most methods cast target to the type they need and forward the call. An
 * instance therefore works only for the methods that match the target it was built with; any other
 * method throws ClassCastException. Image reader methods wrap raw images in proxies, messenger
 * methods go to a DartMessenger, menu callbacks drive popups, toolbars and action menu views, and
 * task listeners release a latch. Where one method serves several roles, kind picks the branch, so
 * kind and target must agree from construction onward.
 */
package app.adapter

import android.os.Build
import android.os.SystemClock
import android.util.Size
import android.view.MenuItem
import android.view.Surface
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import api.RequestMetadata
import app.core.GateOwner
import app.core.GateState
import app.core.Registration
import app.core.RescheduleTask
import atomic.AtomicValue
import camera.Image
import camera.ImageProxy
import capture.CaptureInfo
import collectors.SafeCollector
import compat.CompatDelegate
import crypto.EngineFactory
import datastore.DataStore
import datastore.ForwardingCollector
import defaults.DefaultTarget
import engine.DartMessenger
import futures.FutureCallback
import handles.TaskQueueHandle
import imageinfo.TaggedImageInfo
import imaging.CaptureDefaults
import imaging.ImageReaderProxy
import imaging.OnImageAvailableListener
import menu.CascadingMenuPopup
import menu.HoverEnterRunnable
import menu.MenuBuilder
import menu.MenuCallback
import menu.MenuItemImpl
import menu.PresenterCallback
import messaging.BinaryMessenger
import messaging.BinaryReply
import messaging.MessageHandler
import messaging.TaskQueueOptions
import printing.HtmlRenderer
import reader.ImageReaderWrapper
import registry.RegistrationList
import relay.ListenerRelay
import remote.RemoteCall
import render.RenderSurface
import render.SurfaceHost
import runtime.AtomicRefs
import service.MetadataSource
import service.ParcelCodec
import service.RemoteService
import service.ResultCallback
import service.ServiceClient
import service.ServiceClientApi
import storage.ContextReader
import storage.EventStore
import sync.CriticalSection
import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.TaskCompletion
import widget.MenuItemHoverListener
import work.CompletionTask
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MultiAdapter : CriticalSection, Flow<Any?>, PresenterCallback, RemoteCall<Any?, Any?>, FutureCallback<Any?>, RenderSurface,
    io.flutter.plugin.editing.a_2, MenuItemHoverListener, BinaryMessenger, MenuCallback, EngineFactory, ImageReaderProxy,
    DataStore<Any?>, SuccessListener<Any?>, FailureListener, CanceledListener {

    // Selects which of the merged behaviours this instance provides.
    @JvmField
    val kind: Int

    /**
     * Holds the delegate object, and its runtime type must match whatever the called method casts
     * it to. Only the constructors assign it, and the (kind, noTarget) constructor leaves it null.
     */
    @JvmField
    var target: Any? = null

    /**
     * For kind 29 the latch starts at 1, so the first onSuccess, onFailure or onCanceled releases
     * any waiter. Kinds not listed get an empty list.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> target = DefaultTarget()
            25 -> target = androidx.lifecycle.c0_2()
            29 -> target = CountDownLatch(1)
            else -> target = emptyList<Any?>()
        }
    }

    /**
     * Wraps an existing target, and the caller must pair kind with a target of the matching type.
     * For example, kind 17 needs an ActionMenuView for the menu callbacks, and kind 11 needs a
     * CompletionTask for onSuccess.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The owner is not stored. Target becomes an atomic reference that starts at PENDING and is
     * later swapped by markCreated.
     */
    constructor(owner: GateOwner) {
        this.kind = 2
        this.target = AtomicRefs.atomicRef(GateState.PENDING)
    }

    /**
     * Kind 7 turns a suspending block into a cold flow, and collect runs the block once for each
     * collection.
     */
    constructor(block: suspend (FlowCollector<Any?>) -> Unit) {
        this.kind = 7
        this.target = block
    }

    /**
     * Target stays null, so only code that never reads it works here, such as the companion
     * helpers, onSuccess for kind 10, or onError for kinds other than 10.
     */
    constructor(kind: Int, noTarget: Boolean) {
        this.kind = kind
    }

    companion object {
        @JvmStatic
        fun wrapImage(image: Image?): ImageProxy? {
            // A null image gives a null proxy, so acquireNextImage and acquireLatestImage pass the
            // reader's empty result straight through.
            if (image == null) {
                return null
            }
            // The proxy keeps the image's own width and height, and it carries the image's tag
            // bundle in a CaptureInfo built with a null first field and the default capture
            // settings.
            return ImageProxy(image, Size(image.width, image.height), TaggedImageInfo(CaptureInfo(null, CaptureDefaults.DEFAULT, image.getImageInfo().getTagBundle())))
        }

        @JvmStatic
        fun getTransportTypes(capabilities: android.net.NetworkCapabilities?): java.util.ArrayList<String> {
            val types = java.util.ArrayList<String>()
            // With null capabilities, or without the INTERNET capability, the result is the single
            // entry none.
            if (capabilities != null && capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                    // Several entries can appear together; for example, a Wi-Fi network routed
                    // through a VPN gives wifi then vpn.
                    types.add("wifi")
                }
                if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    types.add("ethernet")
                }
                if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)) {
                    types.add("vpn")
                }
                if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    types.add("mobile")
                }
                if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    types.add("bluetooth")
                }
                // Satellite is checked only on VANILLA_ICE_CREAM and later, because the transport
                // constant is checked only from that release on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_SATELLITE)) {
                    types.add("satellite")
                }
                // A network that has internet but none of the transports listed above reports
                // other.
                if (types.isEmpty() && capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    types.add("other")
                }
                if (types.isEmpty()) {
                    types.add("none")
                }
            } else {
                types.add("none")
            }
            return types
        }
    }

    private fun logError(t: Throwable?) { }

    override fun acquireNextImage(): Image? {
        // Every image reader method in this class expects target to be an ImageReaderWrapper; this
        // one passes the raw image through wrapImage.
        return wrapImage((target as ImageReaderWrapper).acquireNextImage())
    }

    // Always fails before the state can move from PENDING to CREATING.
    suspend fun beginCreating() {
        throw NullPointerException()
    }

    fun removeIfInactive(registration: Registration) {
        // An active registration is left in place, and only inactive ones are removed.
        if (!registration.active) {
            val list = target as RegistrationList
            // Synchronizing on the registrations list keeps this removal from interleaving with
            // other code that locks the same list.
            synchronized(list.registrations) {
                list.registrations.remove(registration)
            }
            return
        }
    }

    /**
     * Sends the error message and the job id to the print job's channel as onHtmlError, with no
     * result callback, so this method learns nothing about delivery.
     */
    fun reportHtmlError(message: String?) {
        val job = (target as HtmlRenderer).job
        val handler = job.handler
        val map = HashMap<String, Any?>()
        map["error"] = message
        map["job"] = job.jobId
        handler.channel.invokeMethod("onHtmlError", map, null)
    }

    fun markCreated() {
        val state = target as AtomicValue
        val created = GateState.CREATED
        // getAndSet stores CREATED whatever the prior state was, and the prior state then decides
        // whether the call returns normally.
        if (AtomicValue.updater.getAndSet(state, created) == GateState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * Kind 10 ignores success and kind 11 runs the completion task. Every other kind must hold a
     * CountDownLatch, which this counts down just as onFailure and onCanceled do.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            10 -> return
            11 -> {
                (target as CompletionTask).run()
                return
            }
            else -> {
                (target as CountDownLatch).countDown()
                return
            }
        }
    }

    /**
     * Sends a one-way request to the remote service with transaction code 2. The result comes back
     * through the ResultCallback that wraps the completion, not through this method.
     */
    override fun accept(client: Any?, source: Any?) {
        val completion = source as TaskCompletion
        val api = this.target as ServiceClientApi
        val gmsClient = client as ServiceClient
        val callback = ResultCallback(api, completion, 0)
        val service = gmsClient.q() as RemoteService
        val metadata: RequestMetadata = MetadataSource.create()
        val identifier = api.identifier
        val parcel = service.obtainParcel()
        // The parcel holds the callback binder, then the identifier, then the typed metadata; the
        // service must read them in this same order.
        parcel.writeStrongBinder(callback)
        parcel.writeString(identifier)
        ParcelCodec.writeTyped(parcel, metadata)
        service.transactOneway(parcel, 2)
    }

    override fun acquireLatestImage(): Image? {
        return wrapImage((target as ImageReaderWrapper).acquireLatestImage())
    }

    /**
     * Passes the closing menu to the delegate's checkCloseActionMenu.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        val delegate = target as CompatDelegate
        delegate.checkCloseActionMenu(menu)
    }

    /**
     * The wrapped DataStore applies the transform, and the data property below reads from the same
     * store.
     */
    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        val dataStore = this.target as DataStore<Any?>
        return dataStore.updateData(transform)
    }

    override fun close() {
        (this.target as ImageReaderWrapper).close()
    }

    /**
     * Same as the three-argument form, with a null task queue.
     */
    override fun setMessageHandler(channel: String, handler: MessageHandler?) {
        (this.target as DartMessenger).setMessageHandler(channel, handler, null)
    }

    /**
     * Removes only the callbacks posted with this menu as the token, which matches the posting
     * done in onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (this.target as CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        (this.target as DartMessenger).send(channel, message, callback)
    }

    /**
     * The listener reaches the reader wrapped in a ListenerRelay built with this adapter and code
     * 6.
     */
    override fun setOnImageAvailableListener(listener: OnImageAvailableListener, executor: Executor) {
        (this.target as ImageReaderWrapper).setOnImageAvailableListener(ListenerRelay(this, listener, 6), executor)
    }

    override val data: Flow<Any?>
        get() = (target as DataStore<Any?>).data

    override fun getHeight(): Int {
        return (target as ImageReaderWrapper).height
    }

    override fun getSurface(): Surface? {
        return (target as ImageReaderWrapper).surface
    }

    override fun getWidth(): Int {
        return (target as ImageReaderWrapper).width
    }

    /**
     * Hides the view by setting its alpha to 0 and passes the display listener to the current
     * renderer's e, if a renderer is attached. It then clears the renderer, so resume does nothing
     * until attachToRenderer sets a new one.
     */
    override fun detachFromRenderer() {
        val host = this.target as SurfaceHost
        host.view.setAlpha(0.0f)
        val renderer = host.renderer
        if (renderer != null) {
            renderer.e(host.displayListener)
        }
        host.renderer = null
    }

    override fun getImageFormat(): Int {
        return (target as ImageReaderWrapper).getImageFormat()
    }

    override fun makeBackgroundTaskQueue(options: TaskQueueOptions): TaskQueueHandle {
        return (this.target as DartMessenger).makeBackgroundTaskQueue(options)
    }

    override fun execute(): Any? {
        val task = target as RescheduleTask
        val database = task.store.getDatabase()
        // The transaction always ends in finally, and it is marked successful only after the query
        // returns, so a query that throws is not committed.
        database.beginTransaction()
        val contextsWithEvents = try {
            // DISTINCT over the join returns each transport context once if it has any event rows;
            // a context with three events is scheduled once, and a context with none is skipped.
            val contexts = EventStore.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>()), ContextReader.INSTANCE)
            database.setTransactionSuccessful()
            contexts
        } finally {
            database.endTransaction()
        }
        // Scheduling runs after the transaction has ended, and each context is scheduled with the
        // arguments 1 and false.
        for (context in contextsWithEvents) {
            task.scheduler.schedule(context, 1, false)
        }
        return null
    }

    override fun onCanceled() {
        (this.target as CountDownLatch).countDown()
    }

    override fun clearOnImageAvailableListener() {
        (this.target as ImageReaderWrapper).clearOnImageAvailableListener()
    }

    /**
     * Tells the window callback, when one exists, that the support action bar menu opened, and
     * always reports the submenu as handled.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val delegate = target as CompatDelegate
        val callback = delegate.window.callback
        if (callback != null) {
            // 108 is the feature id of the support action bar.
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        val popup = this.target as CascadingMenuPopup
        val handler = popup.subMenuHoverHandler
        // Cancels every pending hover post before any new one is made, so at most the latest hover
        // takes effect.
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        // Finds the hovered menu among the showing menus by identity, leaving index at -1 when it
        // is absent, in which case nothing is posted.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === showingMenus.get(index).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The runnable gets the menu shown after the hovered one, or null when the hovered menu is
        // last. For example, with three showing menus and the hovered menu at index 1, nextInfo is
        // the entry at index 2.
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus.get(index) else null
        // Posts the runnable 200 ms from now with menu as its token, so onItemHoverExit can cancel
        // just this post.
        handler.postAtTime(HoverEnterRunnable(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onFailure(exception: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    /**
     * Passes the display listener to the current renderer's a. Nothing happens when no renderer is
     * attached, for example after detachFromRenderer.
     */
    override fun resume() {
        val host = this.target as SurfaceHost
        val renderer = host.renderer
        if (renderer != null) {
            renderer.a(host.displayListener)
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        // Kinds other than 17 treat target as a Toolbar and, unless an overflow menu is showing,
        // ask each registered owner to prepare its menu. Kind 17 forwards the change to the
        // ActionMenuView's listener if one is set.
        if (this.kind != 17) {
            val toolbarView = target as Toolbar
            val presenter = toolbarView.a0.t0
            if (presenter == null || !presenter.isOverflowMenuShowing()) {
                for (entry in toolbarView.G0.Z) {
                    entry.owner.onPrepareMenu()
                }
            }
        } else {
            val menuView = target as ActionMenuView
            val callback = menuView.u0
            if (callback != null) {
                callback.onMenuModeChange(menu)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kinds other than 7 collect from a StateFlow through a ForwardingCollector. Kind 7 runs
        // its block with a SafeCollector bound to the caller's coroutine context.
        if (this.kind != 7) {
            (this.target as StateFlow<Any?>).collect(ForwardingCollector(collector, 0))
            return
        }
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (target as suspend (FlowCollector<Any?>) -> Unit)(safeCollector)
        } finally {
            // releaseIntercepted runs in finally, so it happens whether the block completes,
            // throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Only kind 17 handles selection. It walks the owners registered on the Toolbar behind the
     * view's click listener and stops at the first that reports the item handled. Without a
     * listener, or for any other kind, the result is false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean {
        if (this.kind != 17) {
            return false
        }
        val clickListener = (this.target as ActionMenuView).z0
        if (clickListener != null) {
            for (entry in ((clickListener as androidx.lifecycle.h0_2).Y as Toolbar).G0.Z) {
                if (entry.owner.onMenuItemSelected()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(name: String): Any? {
        // Looks up the instance by name through the task queue handle, passing null as the second
        // argument.
        return (target as TaskQueueHandle).getInstance(name, null)
    }

    /**
     * Sends the message along the same path as the three-argument send, with no reply callback.
     */
    override fun send(channel: String, message: ByteBuffer?) {
        (target as DartMessenger).send(channel, message, null)
    }

    override fun getMaxImages(): Int {
        return (target as ImageReaderWrapper).getMaxImages()
    }

    override fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: TaskQueueHandle?) {
        (this.target as DartMessenger).setMessageHandler(channel, handler, taskQueue)
    }

    override fun onError(error: Throwable) {
        // Only kind 10 reacts to a failure, closing the held image so it is not left open; kind 10
        // also ignores onSuccess.
        if (this.kind != 10) {
            return
        }
        (target as Image).close()
    }

    override fun attachToRenderer(renderer: io.flutter.embedding.engine.renderer.l_2) {
        val host = this.target as SurfaceHost
        // Any previous renderer gets the display listener through e before it is replaced. Unlike
        // detachFromRenderer, this leaves the view's alpha unchanged.
        host.renderer?.e(host.displayListener)
        host.renderer = renderer
    }

}
