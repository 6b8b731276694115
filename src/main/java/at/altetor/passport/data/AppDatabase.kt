/*
 * Room database that exposes the data access object for saved input records.
 */
package at.altetor.passport.data

import android.arch.persistence.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract fun inputDao(): InputDao
}
