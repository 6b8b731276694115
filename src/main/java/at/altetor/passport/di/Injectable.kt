package at.altetor.passport.di

/**
 * Marks the fragments that registerCallbacks injects when they are created.
 */
interface Injectable
