/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velvora.toelfzj.biz.tasksystem;

class TaskTypeSwitchMap3 {
}
