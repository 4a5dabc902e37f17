/*
 * Resolves the che_jian layout's views once, at construction, into typed properties; inflate
 * creates the root, and a nested binding reads the title bar's views from that bar's own subtree.
 */
package com.ralterix.bc.calc.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ralterix.bc.calc.R

// Written by hand in view binding's shape.
class CheJianBinding(val root: View) {
    /**
     * Any id missing from root makes construction fail, since each lookup is held in a non-null
     * property.
     */
    val titleBar = TitleBarBinding(root.findViewById(R.id.title_bar))
    val defaultRadio: RadioButton = root.findViewById(R.id.radio1)
    val typeRadioGroup: RadioGroup = root.findViewById(R.id.type_radio_group)
    val dateText: TextView = root.findViewById(R.id.date_text)
    val queryButton: Button = root.findViewById(R.id.query_button)
    val expiryDateText: TextView = root.findViewById(R.id.expiry_date_text)
    val resultDescText: TextView = root.findViewById(R.id.result_desc_text)

    companion object {
        // With a null parent, the layout parameters declared on the XML root are not applied.
        fun inflate(inflater: LayoutInflater) = CheJianBinding(inflater.inflate(R.layout.che_jian, null))
    }
}

class TitleBarBinding(root: View) {
    val titleText: TextView = root.findViewById(R.id.title_text)
    val backButton: Button = root.findViewById(R.id.back_button)
}
