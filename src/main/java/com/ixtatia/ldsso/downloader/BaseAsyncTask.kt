package com.ixtatia.ldsso.downloader

import android.os.AsyncTask
import java.util.concurrent.Executor

/**
 * Base of the downloader tasks. They are started with executeOnExecutor on
 * [BASE_THREADPOOL_EXECUTOR], so the status request and the per-language package requests run in
 * parallel and not one after another on AsyncTask's serial default executor. The results are
 * delivered on the main thread, as with any AsyncTask.
 */
@Suppress("DEPRECATION")
abstract class BaseAsyncTask<Params, Progress, Result> : AsyncTask<Params, Progress, Result>() {

    companion object {
        @JvmField
        val BASE_THREADPOOL_EXECUTOR: Executor = AsyncTask.THREAD_POOL_EXECUTOR
    }
}
