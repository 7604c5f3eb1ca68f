/*
 * Lists browse categories, each with a label string; AZ's label reads "A-Z".
 */
package com.renlevel.data.einthusan

enum class EinthusanCategory(val label: String) {
    Recent("Recent"),
    Featured("Featured"),
    AZ("A-Z"),
    Years("Years"),
    Search("Search"),
}
