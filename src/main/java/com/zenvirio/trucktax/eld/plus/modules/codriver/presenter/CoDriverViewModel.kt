/*
 * Builds the co-driver screen's state from the stored drivers and the driver's latest co-driver
 * period, and records a new choice through CoDriverRepository. The list and the remove flag are
 * LiveData filled at construction and again after a choice when the caller asks. The auto-remove
 * flag mirrors a preference and is written back on each change.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvirio.trucktax.eld.plus.framework.repository.SharedPreferenceRepository
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverRepository
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.DriverRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

/**
 * The co-driver screen: the company's other drivers with the current co-driver marked, whether
 * there is one to remove, and the auto-remove choice.
 */
@HiltViewModel
class CoDriverViewModel @Inject constructor(
    private val coDriverRepository: CoDriverRepository,
    private val driverRepository: DriverRepository,
    private val sharedPreferenceRepository: SharedPreferenceRepository
) : ViewModel() {

    private val _list = MutableLiveData<List<Driver>>()
    val list: LiveData<List<Driver>> = _list

    private val _isRemoveVisible = MutableLiveData<Boolean>()
    val isRemoveVisible: LiveData<Boolean> = _isRemoveVisible

    /**
     * Starts from the stored preference, so the switch shows the saved choice before any change.
     */
    private val _isAutoRemove = MutableLiveData(sharedPreferenceRepository.isAutoRemoveCoDriver())
    val isAutoRemove: LiveData<Boolean> = _isAutoRemove

    init {
        loadList()
    }

    private fun loadList() {
        // The user id comes from preferences and is narrowed to Int to match the co-driver
        // columns.
        val userId = sharedPreferenceRepository.getUserId().toInt()
        // No period at all and a latest period with codriverid 0 (co-driver removed) both give 0,
        // so no row is marked.
        val current = coDriverRepository.getLastSelection(userId)?.codriverid ?: 0
        // The driver is left out of their own list, and each row is a copy with isSelected set;
        // e.g. current 42 marks only the driver whose userId is 42.
        _list.value = driverRepository.getDrivers()
            .filter { it.userId != userId }
            .map { it.copy(isSelected = it.userId == current) }
        // The remove option shows only while a real co-driver is current; with current 0 it is
        // hidden.
        _isRemoveVisible.value = current != 0
    }

    fun saveIsAutoRemove(isAutoRemove: Boolean) {
        sharedPreferenceRepository.setAutoRemoveCoDriver(isAutoRemove)
        _isAutoRemove.value = isAutoRemove
    }

    /** Makes driver the co-driver from now on; an empty driver marked isRemove means none. */
    fun addCoDriver(driver: Driver, companyId: Long, driverId: Long, reloadList: Boolean) {
        // The "no co-driver" row is sent as id 0, which closes the open period and opens one
        // without a co-driver.
        val codriverId = if (driver.isRemove) 0 else driver.userId
        coDriverRepository.addCoDriver(codriverId, companyId.toInt(), driverId.toInt())
        // Reloading makes the marked row and the remove flag follow the new latest period.
        if (reloadList) {
            loadList()
        }
    }
}
