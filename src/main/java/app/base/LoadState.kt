package app.base

/** Where a download of a screen's data stands. */
enum class LoadState { LOADING, LOADED, ERROR }
