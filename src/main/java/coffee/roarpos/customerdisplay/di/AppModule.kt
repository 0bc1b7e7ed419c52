package coffee.roarpos.customerdisplay.di

object AppModule
