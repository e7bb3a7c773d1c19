/*
 * Pairs a shown label with its value code; unlike the other models, it is not marked serializable.
 */
package com.norredor.cmsgj.model

data class FeedbackTypeOption(
    val label: String,
    val value: String,
)
