/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class CourseData implements Serializable {

}
