/*
 * Lists log sections as tappable rows, first an All row and then one row per LogCategory value
 * labelled with its enum name. Tapping a row opens the logs screen for that section. Each row
 * stores its section in its view tag, and the click handler reads it back to build the intent
 * through IntentFactory.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.log

import android.os.Bundle
import android.view.View
import app.ui.binding.CtLogsSectionsBinding
import app.ui.binding.LogsSectionItemBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import app.model3.LogCategory
import app.navigation.IntentFactory

class LogsSectionsActivity : BaseActivity() {

    private lateinit var viewBinding: CtLogsSectionsBinding

    private fun bindClickListeners() {
        viewBinding.backButton.setOnClickListener(::onBackButtonClick)
    }

    private fun onBackButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun addSectionItem(itemName: String, logSection: LogCategory?) {
        val itemBinding = LogsSectionItemBinding.inflate(layoutInflater, null, false)
        itemBinding.sectionName.text = itemName
        // The tag carries the section to openSectionLogs; null marks the All row.
        itemBinding.sectionContainer.tag = logSection;
        itemBinding.sectionContainer.setOnClickListener(::onSectionClick)
        itemBinding.sectionContainer.isClickable = true
        viewBinding.sectionsContainer.addView(itemBinding.rootLayout)
    }

    private fun onSectionClick(v: View) {
        openSectionLogs(v)
    }

    private fun populateSections() {
        // Clearing first keeps rows from repeating if populateSections runs again.
        viewBinding.sectionsContainer.removeAllViews()
        val allSectionName = getString(R.string.all)
        addSectionItem(allSectionName, null)
        LogCategory.values().forEach { section -> addSectionItem(section.name, section) }
    }

    private fun openSectionLogs(v: View) {
        val section = v.tag
        // A tag that is not a LogCategory, such as the All row's null, passes a null section to
        // IntentFactory.
        startActivity(IntentFactory.newLogsIntent(this, section as? LogCategory))
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = CtLogsSectionsBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)
        applyEdgeToEdgeTo(viewBinding.scrollView, false)
        bindClickListeners()
        populateSections()
    }

}
