package retrofit2;

import com.alnolix.connectplus.retrofit.APIInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handles calls on a dynamic proxy of APIInterface. Object methods run on the handler itself, and
 * default interface methods go to the platform. Every other method is loaded as a Retrofit service
 * method and invoked with its arguments.
 */
public final class d implements InvocationHandler {
  public final Retrofit c;
  public final Class b;
  public final Object[] a = new Object[0];

  public d(Retrofit retrofit) {
    this.c = retrofit;
    this.b = APIInterface.class;
  }


  @Override public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // If the method is a method from Object then defer to normal invocation.
    if (method.getDeclaringClass() == Object.class) {
      return method.invoke(this, args);
    }
    if (args == null) {
      // A no-argument call passes null, which becomes the shared empty array.
      args = a;
    }
    Platform platform = Platform.get();
    if (platform.isDefaultMethod(method)) {
      return platform.invokeDefaultMethod(method, b, proxy, args);
    }
    return c.loadServiceMethod(method).invoke(args);
  }
}
