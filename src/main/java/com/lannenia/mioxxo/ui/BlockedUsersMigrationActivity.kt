/*
 * Shows a blocked-users migration screen built from a MigrationData object passed as a serialized
 * intent extra. onCreate sets the layout first and then calls showMigration, so every view lookup
 * finds its view. showMigration loads the optional image, shows the image and the migration
 * button, and hides the loading spinner. The button opens the migration URL in another app, and
 * the close icon goes back only in the register flow.
 */
package com.lannenia.mioxxo.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.eldevex.oxxo_core.oxxo_services.model.MigrationData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.openAnyUrlControlledException

import com.bumptech.glide.Glide

import app.resources.ViewIds

class BlockedUsersMigrationActivity: AppCompatActivity() {
    fun showMigration(migrationData : MigrationData) {
        // The block runs only when the image is non-null, and inside it `this` is that image, so
        // the activity is named explicitly for Glide.
        migrationData.imageBlockMigration?.apply {
            Glide.with(this@BlockedUsersMigrationActivity)
                .load(migrationData.imageBlockMigration)
                .into(findViewById(ViewIds.imgVwMigration))
        }
        findViewById<ImageView>(ViewIds.imgVwMigration).isVisible = true
        findViewById<ConstraintLayout>(ViewIds.clButtonMigration).isVisible=true
        findViewById<ProgressBar>(ViewIds.blockedUsersLoading).isVisible = false
        findViewById<ImageView>(ViewIds.ic_close_iv).isVisible = false
        findViewById<TextView>(ViewIds.btnMigration).setOnClickListener {
            // A null urlBlockMigration makes taps do nothing.
            migrationData.urlBlockMigration?.let {
                openAnyUrlControlledException(
                        this,
                        Intent(Intent.ACTION_VIEW, Uri.parse(it))
                )
            }
        }
        // This replaces the hide a few lines above: the close icon is shown, and gets a back-press
        // listener, only when isRegisterFlow is true.
        findViewById<ImageView>(ViewIds.ic_close_iv).isVisible = migrationData.isRegisterFlow
        if (migrationData.isRegisterFlow) {
            findViewById<ImageView>(ViewIds.ic_close_iv).setOnClickListener {
                this.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_users_migration)
        // The extra "MIGRATION_DATA" must hold a MigrationData, because a missing extra makes this
        // non-null cast throw.
        showMigration(intent.getSerializableExtra("MIGRATION_DATA") as MigrationData)
    }
}
