/*
 * Lists eight languages, each pairing a lowercase slug with a capitalised label of the same word.
 */
package com.renlevel.data.einthusan

enum class EinthusanLanguage(val slug: String, val label: String) {
    Hindi("hindi", "Hindi"), Tamil("tamil", "Tamil"), Telugu("telugu", "Telugu"), Malayalam("malayalam", "Malayalam"),
    Kannada("kannada", "Kannada"), Bengali("bengali", "Bengali"), Marathi("marathi", "Marathi"), Punjabi("punjabi", "Punjabi")
}
