package com.zenvirio.trucktax.eld.plus.framework.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.activity.BaseFullActivity

/**
 * Base of the data-binding screens under plus/: the content view is the layout of getLayoutRes,
 * bound into [binding] in onCreate.
 */
abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity() {

    lateinit var binding: T

    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutRes())
    }

    /** The theme the driver chose, as on the full screens. */
    fun applyTheme(appController: AppController, activity: AppCompatActivity) {
        BaseFullActivity.applyTheme(appController, activity)
    }
}
