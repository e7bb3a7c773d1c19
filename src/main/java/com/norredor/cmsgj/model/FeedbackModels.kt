/*
 * Fixed, ordered list of six feedback categories, each pairing a Chinese display label with a
 * one-letter value code.
 */
package com.norredor.cmsgj.model

val FeedbackTypeOptions = listOf(
    FeedbackTypeOption(label = "功能异常", value = "a"),
    FeedbackTypeOption(label = "账号问题", value = "b"),
    FeedbackTypeOption(label = "付费问题", value = "c"),
    FeedbackTypeOption(label = "内容违规", value = "d"),
    FeedbackTypeOption(label = "举报投诉", value = "e"),
    FeedbackTypeOption(label = "产品建议", value = "f")
)
