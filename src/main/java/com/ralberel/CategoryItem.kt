package com.ralberel

/**
 * One entry of a [Category].
 */
class CategoryItem
