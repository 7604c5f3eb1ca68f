package com.renlevel.ui.screens.catchup

/** Which premium catch-up list last held focus: the channel rail or the programme grid. */
enum class PremiumFocusArea { Channel, Programme }
