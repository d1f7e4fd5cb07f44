// Stand-in for the ksoap2 library: one XML attribute (name, namespace, value) of a SoapObject or SoapPrimitive.
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
