package com.selrinia.datareporter.business

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.selrinia.datareporter.bean.ElementData

import java.util.UUID

/**
 * Sends one batch: the events, the batch key, whether they are ad events, and the callback to
 * report the outcome for that key.
 */
typealias Uploader = (data: List<ElementData>, key: String, isAd: Boolean, callback: UploadCallback) -> Unit

/**
 * Queues events and uploads them in batches through the uploader given to [init].
 *
 * [push] queues an event; the queue goes out when it holds [BATCH_SIZE] events or [FLUSH_DELAY_MS]
 * after the first queued one. [pushAtOnce] uploads its event right away. Ad events (any subclass
 * of ElementData) and plain events never share a batch. Each batch has its own key and stays in
 * memory until its upload succeeds; a failed batch is sent again [RETRY_DELAY_MS] later. Events
 * pushed before [init] wait and go out on [init].
 */
object AppReportUtils {
    private const val BATCH_SIZE = 5
    private const val FLUSH_DELAY_MS = 10_000L
    private const val RETRY_DELAY_MS = 30_000L

    private class Batch(val data: List<ElementData>, val isAd: Boolean) {
        var uploading = false
    }

    private val lock = Any()
    private val queue = ArrayList<ElementData>()
    private val batches = LinkedHashMap<String, Batch>()
    private var uploader: Uploader? = null
    private var flushScheduled = false
    private var retryScheduled = false
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val flushTask = Runnable {
        synchronized(lock) { flushScheduled = false }
        flush()
    }

    private val retryTask = Runnable {
        synchronized(lock) { retryScheduled = false }
        send(null)
    }

    private val callback = object : UploadCallback {
        override fun upLoad(success: Boolean, key: String) {
            synchronized(lock) {
                val batch = batches[key] ?: return
                if (success) {
                    batches.remove(key)
                } else {
                    batch.uploading = false
                    scheduleRetry()
                }
            }
        }
    }

    @JvmStatic
    fun init(context: Context, uploader: Uploader) {
        synchronized(lock) { this.uploader = uploader }
        flush()
        send(null)
    }

    @JvmStatic
    fun push(element: ElementData) {
        val full = synchronized(lock) {
            queue.add(element)
            val reached = queue.size >= BATCH_SIZE
            if (!reached && !flushScheduled) {
                flushScheduled = true
                handler.postDelayed(flushTask, FLUSH_DELAY_MS)
            }
            reached
        }
        if (full) {
            flush()
        }
    }

    @JvmStatic
    fun pushAtOnce(element: ElementData) {
        val key = synchronized(lock) { newBatch(listOf(element), isAd(element)) }
        send(listOf(key))
    }

    /**
     * Turns every queued event into batches and uploads them now.
     */
    @JvmStatic
    fun flush() {
        val keys = ArrayList<String>()
        synchronized(lock) {
            if (flushScheduled) {
                handler.removeCallbacks(flushTask)
                flushScheduled = false
            }
            if (queue.isNotEmpty()) {
                val (ads, others) = queue.partition { isAd(it) }
                queue.clear()
                others.chunked(BATCH_SIZE).forEach { keys.add(newBatch(it, false)) }
                ads.chunked(BATCH_SIZE).forEach { keys.add(newBatch(it, true)) }
            }
        }
        if (keys.isNotEmpty()) {
            send(keys)
        }
    }

    private fun isAd(element: ElementData) = element.javaClass != ElementData::class.java

    /** Must hold [lock]. */
    private fun newBatch(data: List<ElementData>, isAd: Boolean): String {
        val key = UUID.randomUUID().toString()
        batches[key] = Batch(ArrayList(data), isAd)
        return key
    }

    /** Must hold [lock]. */
    private fun scheduleRetry() {
        if (!retryScheduled) {
            retryScheduled = true
            handler.postDelayed(retryTask, RETRY_DELAY_MS)
        }
    }

    /**
     * Uploads the batches with these keys, or every batch not in flight when keys is null. Does
     * nothing before [init]; the batches stay for later.
     */
    private fun send(keys: List<String>?) {
        val toSend = ArrayList<Pair<String, Batch>>()
        val up = synchronized(lock) {
            val current = uploader ?: return
            for ((key, batch) in batches) {
                if (!batch.uploading && (keys == null || key in keys)) {
                    batch.uploading = true
                    toSend.add(key to batch)
                }
            }
            current
        }
        for ((key, batch) in toSend) {
            try {
                up(batch.data, key, batch.isAd, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.upLoad(false, key)
            }
        }
    }
}
