package com.dravemex.dravemex.fragments

/**
 * Home tab 0, the classifieds page. It is the categories grid: HomeCategoriesFragment is open for
 * this subclass and keeps its view, result and lifecycle methods final, so the grid, its requests
 * and its "refreshHomePageLots" receiver all come from there.
 */
class ClassifiedsFragment : HomeCategoriesFragment()
