/* Stand-in for the platform's query result page. */
package com.allevel.jcdp.dao;

import java.util.ArrayList;
import java.util.List;

public class PageModel {

    private List data = new ArrayList();

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
