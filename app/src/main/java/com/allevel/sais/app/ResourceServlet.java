/*
 * Serves class-path files for the request path, looking first under META-INF/resources and then,
 * for paths under /js/extjs/, in the Ext JS webjar directory, answering 404 when neither lookup
 * finds the file.
 */
package com.allevel.sais.app;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves page scripts from the class path: the platform stand-in's META-INF/resources, and Ext JS 3.4.1.1 from its
 * webjar under /js/extjs/.
 */
public class ResourceServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getServletPath() + request.getPathInfo();
        URL resource = getClass().getResource("/META-INF/resources" + path);
        // The fallback drops the 10-character "/js/extjs/" prefix, so "/js/extjs/ext-all.js" is
        // looked up as "ext-all.js" in the webjar directory.
        if (resource == null && path.startsWith("/js/extjs/")) {
            resource = getClass().getResource("/META-INF/resources/webjars/extjs/3.4.1.1/" + path.substring(10));
        }
        // A path containing ".." is refused with 404 even when the lookup found a file.
        if (resource == null || path.contains("..")) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The content type comes from the servlet context's MIME mapping for the path's extension.
        response.setContentType(getServletContext().getMimeType(path));
        try (InputStream in = resource.openStream()) {
            in.transferTo(response.getOutputStream());
        }
    }
}
