package app.di

import dagger.Module

/**
 * The activities and fragments that BaseApplication injects when Android creates them, each with
 * the module of what it alone needs (its navigator, built on the activity).
 */
@Module
abstract class ScreenBindings
