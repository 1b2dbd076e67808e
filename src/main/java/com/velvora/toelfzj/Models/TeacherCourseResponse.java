package com.velvora.toelfzj.Models;

/**
 * 对应着web客户端的response对象
 * 继承自BaseBean
 */
public class TeacherCourseResponse extends BaseBean{
}
