/*
 * Shows a numeric keypad that feeds digits into FaceToFaceVM. Each of the ten digit buttons passes
 * its own digit to appendDigit as a one-character string, and the back button calls rollbackDigit.
 * The entered digits are held in the view model, not in this fragment, so they outlast recreation
 * of this view.
 */
package com.jaltabex.lxy.imkit.facetoface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.jaltabex.lxy.imkit.databinding.FragmentFaceToFaceInputBinding
import com.jaltabex.lxy.uikit.fragment.BaseFragment

class FaceToFaceInputFragment : BaseFragment() {
    private lateinit var binding: FragmentFaceToFaceInputBinding
    /**
     * activityViewModels scopes the instance to the host activity, so other fragments of that
     * activity that ask the same way get the same FaceToFaceVM.
     */
    private val vm: FaceToFaceVM by activityViewModels()

    private fun initView() {
        binding.btn0.setOnClickListener {
            vm.appendDigit("0")
        }
        binding.btn1.setOnClickListener {
            vm.appendDigit("1")
        }
        binding.btn2.setOnClickListener {
            vm.appendDigit("2")
        }
        binding.btn3.setOnClickListener {
            vm.appendDigit("3")
        }
        binding.btn4.setOnClickListener {
            vm.appendDigit("4")
        }
        binding.btn5.setOnClickListener {
            vm.appendDigit("5")
        }
        binding.btn6.setOnClickListener {
            vm.appendDigit("6")
        }
        binding.btn7.setOnClickListener {
            vm.appendDigit("7")
        }
        binding.btn8.setOnClickListener {
            vm.appendDigit("8")
        }
        binding.btn9.setOnClickListener {
            vm.appendDigit("9")
        }
        binding.btnBack.setOnClickListener {
            vm.rollbackDigit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned here, before onViewCreated runs. The inflated root is not
        // attached to container and is returned for the fragment to host.
        binding = FragmentFaceToFaceInputBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are wired only after onCreateView, because initView dereferences the
        // lateinit binding.
        initView()
    }
}
