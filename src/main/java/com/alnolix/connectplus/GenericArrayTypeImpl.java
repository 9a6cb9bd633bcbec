package com.alnolix.connectplus;

import com.google.gson.internal.$Gson$Types;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Array type whose component is canonicalized on construction. It compares equal to any
 * GenericArrayType that $Gson$Types.equals matches, and hashes by component.
 */
public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
  public final Type componentType;

  public GenericArrayTypeImpl(Type type) {
    // A null component type is rejected.
    Objects.requireNonNull(type);
    this.componentType = $Gson$Types.canonicalize(type);
  }

  @Override
  public Type getGenericComponentType() {
    return componentType;
  }

  @Override
  public boolean equals(Object object) {
    return object instanceof GenericArrayType
        && $Gson$Types.equals(this, (GenericArrayType) object);
  }

  @Override
  public int hashCode() {
    return componentType.hashCode();
  }

  @Override
  public String toString() {
    return $Gson$Types.typeToString(componentType) + "[]";
  }

}
