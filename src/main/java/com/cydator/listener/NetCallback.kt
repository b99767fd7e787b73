package com.cydator.listener

interface NetCallback<T> {
     fun onResult(result: T)

    fun onNetException(exception: Exception)
    companion object {
        // Shared callback instance, created on first use; ignores all results and errors
        private val instance: Lazy<NetCallback<*>> = lazy {
            object : NetCallback<Any?> {
                override fun onResult(result: Any?) {}

                override fun onNetException(exception: Exception) {}
            }
        }

        // Star-projected type, so callers need an unchecked cast to NetCallback<T> before calling
        // onResult.
        fun getInstance(): NetCallback<*> = instance.value
    }
}
