// Stand-in for the console's application set-up: default settings, and the link relations of the
// module's services registered as path templates under its base path.
package com.hp.tpd.resteasy.apps;

import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Supplier;

import javax.ws.rs.Path;
import javax.ws.rs.core.UriBuilder;

public class SsmcApplicationInitializer {
  private final Supplier<Map<String, String>> defaults;

  public SsmcApplicationInitializer(Supplier<Map<String, String>> defaults) {
    this.defaults = defaults;
  }

  public void initialize(String app, String module, String basePath, String... packages) {
    defaults.get().forEach((name, value) -> {
      if (System.getProperty(name) == null) {
        System.setProperty(name, value);
      }
    });
    try (ScanResult scan = new ClassGraph().enableAnnotationInfo().acceptPackages(packages)
        .overrideClassLoaders(getClass().getClassLoader()).scan()) {
      for (Class<?> service : scan.getClassesWithAnnotation(RegisterService.class.getName())
          .loadClasses()) {
        String name = service.getAnnotation(RegisterService.class).value();
        for (Method method : service.getMethods()) {
          RegisterLinkRelation relation = method.getAnnotation(RegisterLinkRelation.class);
          if (relation != null) {
            UriBuilder path = UriBuilder.fromPath(basePath).path(service);
            if (method.isAnnotationPresent(Path.class)) {
              path.path(method);
            }
            HypermediaUtil.register(module, name, relation.value(), path.toTemplate());
          }
        }
      }
    }
  }
}
