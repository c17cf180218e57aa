/*
 * Empty type whose only role here is as the supertype of SystemSetting.
 */
package hk.braderix.m6.bean;

public class BaseBean {

}
