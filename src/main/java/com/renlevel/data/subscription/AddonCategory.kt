package com.renlevel.data.subscription

/** Which base package an add-on may be bought with. */
enum class AddonCategory { PREMIUM, STANDARD, ALL, UNKNOWN }
