/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.pridatec.sanhebaoshi.event;

public class ServiceEvent {
}
