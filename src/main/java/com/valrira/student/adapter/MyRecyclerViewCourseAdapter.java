package com.valrira.student.adapter;

/**
 * Named only for its simple name: the chip and rank adapters take their log TAG from it.
 */
public class MyRecyclerViewCourseAdapter {
}
