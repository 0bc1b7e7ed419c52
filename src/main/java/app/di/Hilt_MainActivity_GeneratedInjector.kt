package app.di

/** Marks the component that injects MainActivity (see Hilt_MainActivity.inject). */
interface Hilt_MainActivity_GeneratedInjector
