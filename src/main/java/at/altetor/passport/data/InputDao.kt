/*
 * Data access contract: observe all stored inputs as LiveData, insert one, or update one.
 */
package at.altetor.passport.data

import android.arch.lifecycle.LiveData

interface InputDao {
    fun observeInputs(): LiveData<List<InputData>>

    fun insert(input: InputData)

    fun update(input: InputData)
}
