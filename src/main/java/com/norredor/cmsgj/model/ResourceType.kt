/*
 * Fixed set of five resource kinds; IMAGELIST is a separate constant from IMAGE.
 */
package com.norredor.cmsgj.model

enum class ResourceType { IMAGE, VIDEO, AUDIO, TEMPLATE, IMAGELIST }
