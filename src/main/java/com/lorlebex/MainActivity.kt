package com.lorlebex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.chat.ChatFragment

/** Shows the chat screen. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ChatFragment()).commit()
        }
    }
}
