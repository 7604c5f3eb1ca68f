/*
 * Names the three home-screen places a restore can target: top tab, hero, content.
 */
package com.renlevel.ui.screens

enum class HomeRestoreTarget { TopTab, Hero, Content }
