/*
 * Serializable class with no fields or methods.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseWordOptionsData implements Serializable {

}
