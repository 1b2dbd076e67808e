/*
 * Empty marker class with no fields, kept in the model package.
 */
package com.velvora.framework.model;

public class CourseOpenAppEvent {
}
