/*
 * Lists the kinds of record, each with a Chinese display label and an emoji.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
enum class RecordType(val label: String, val emoji: String) {
    WATER("浇水", "💧"),
    FERTILIZE("施肥", "🌿"),
    NEW_LEAF("新叶", "🍃"),
    HOME("到家", "🏡"),
    NOTE("日记", "✏️"),
}
