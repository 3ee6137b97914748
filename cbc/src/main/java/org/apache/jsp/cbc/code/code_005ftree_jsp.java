/*
 * Serves the code tree page: it sets a GBK HTML response, writes stylesheet and script links
 * rooted at the request's context path, then inline JavaScript and a body that holds the tree's
 * container. The script builds Ext tree nodes from rows fetched through asyncQueryList.srq:
 * getSubNodes turns b_code rows into nodes, and getSubNodes1 turns an expanded node's b_code_item
 * rows into its children. Code nodes and item nodes both get appendEvent1, so every expansion
 * below the codes loads items by parent_id. The right-click menu opens add and edit pages in the
 * codeFrame frame and deletes through .srq posts.
 */
package org.apache.jsp.cbc.code;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class code_005ftree_jsp extends HttpJspBase implements
    JspSourceDependent {

  /**
   * Nothing in this class assigns it, so getDependants returns null.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds a page context with a session, an 8192-byte buffer and auto-flush, then writes the
   * whole page through its writer.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context fetches the writer, because the response charset only applies
      // to writers obtained after it is set.
      response.setContentType("text/html;charset=GBK");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n");
 
String contextPath = request.getContextPath();

// Base path for every ExtJS asset; it is also handed to the script as a JavaScript variable.
String extPath = contextPath+"/js/extjs";


      out.write("\r\n<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\" />\r\n<title></title>\r\n<link href=\"");
      out.print(contextPath);
      out.write("/styles/table.css\" rel=\"stylesheet\" type=\"text/css\" />\r\n<!-- ext -->\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(extPath);
      out.write("/resources/css/ext-all.css\">\r\n<script type=\"text/javascript\" src=\"");
      out.print(extPath);
      out.write("/adapter/ext/ext-base.js\"></script>\r\n<script type=\"text/javascript\" src=\"");
      out.print(extPath);
      out.write("/ext-all.js\"></script> \r\n<script type=\"text/javascript\" src=\"");
      out.print(extPath);
      out.write("/tree.js\"></script> \r\n<script type=\"text/javascript\" src=\"");
      out.print(contextPath);
      // extPath is embedded in a JavaScript string so the script can build image paths such as
      // loadingIcon and blank_image_url.
      out.write("/js/rt/rt_base.js\"></script> \r\n<script language=\"javascript\" type=\"text/javascript\">\r\nvar extPath = \"");
      out.print(extPath);
      // Defines the root node id, the tree panel settings and the right-click menu; each menu
      // entry passes the selected node to addNode, editNode or deleteNode.
      out.write("\";\r\n\r\n/**公共变量定义*/\r\nvar rootMenuId = \"INIT_AUTH_CODE_012345678900000\";\r\nvar rootMenuName = \"JCDP_rootNode\";\r\nvar rightMenu = null;\r\nvar treeDivId = \"codeTree\";\r\nvar loadingIcon = extPath+\"/resources/images/default/shared/blue-loading.gif\";\r\nvar blank_image_url = extPath+\"/resources/images/default/s.gif\";\r\n\r\nvar treeCfg = {\r\n\tregion : 'west',// 设定显示区域为东边,停靠在容器左边\r\n\tsplit : true,// 出现拖动条\r\n\tbodyStyle:\"padding:2px\",\r\n\tcollapseMode : 'mini',// 拖动条显示类型为mini,可出现拖动条中间的尖头\r\n\twidth : 380,// 初始宽度\r\n\tminSize : 210,// 拖动最小宽度\r\n\tmaxSize : 300,// 拖动最大宽度\r\n\tcollapsible : true,// 允许隐藏\r\n\ttitle : \"JCDP_codeTree\",// 显示标题为树\r\n\tlines : true,// 出现节点间虚线\r\n\tautoScroll : true,// 自动出现滚动条\r\n\tframe : false,\r\n\tenableDD:true\t\r\n};\r\n\r\n/**\r\n\t定义右键菜单\r\n*/\r\nfunction setRightMenu()\r\n{\r\n\trightMenu = new Ext.menu.Menu({\r\n\t\titems:[{\r\n\t\t\ttext:\"JCDP_addCode\",\r\n\t\t\thandler:function(){\r\n\t\t\t\taddNode(selectedNode);\r\n\t\t\t}\r\n\t\t},\"-\",{\r\n\t\t\ttext:\"JCDP_editCode\",\r\n\t\t\thandler:function(){\r\n\t\t\t\teditNode(selectedNode);\r\n\t\t\t}\r\n\t\t},\"-\",{\r\n\t\t\ttext:\"JCDP_deleteCode\",\r\n\t\t\thandler:function(){\r\n");
      // deleteNode refuses a node without an id or the root node, and asks for confirmation with a
      // shorter message for leaves. It posts id to deleteCode.srq when the parent is the root and
      // itemId to deleteCodeItem.srq otherwise, and removes the node only when returnCode is '0'.
      // addNode on the root opens a new code page.
      out.write("\t\t\t\tdeleteNode(selectedNode);\r\n\t\t\t}\r\n\t\t}]\r\n\t});\r\n}\r\n\r\n/**\r\n\t删除菜单\r\n*/\r\nfunction deleteNode(selectedNode)\r\n{\r\n\tif (selectedNode.id == null) {\r\n\t\talert(\"JCDP_chooseNode!\");\r\n\t\treturn;\r\n\t}\r\n\t\r\n\tif (selectedNode.id == rootMenuId) {\r\n\t\talert(\"JCDP_nodeNoDel!\");\r\n\t\treturn;\r\n\t}\t\r\n\t\r\n\tvar cStr=\"JCDP_delete:[\"+selectedNode.text+\"]JCDP_subCode\";\r\n\tif(selectedNode.isLeaf()) \r\n\t     cStr=\"JCDP_delete:[\"+selectedNode.text+\"]?\"\r\n\tif (!window.confirm(cStr)) {\r\n\t\t return;\r\n\t}\r\n\tif(selectedNode.parentNode.id=='INIT_AUTH_CODE_012345678900000'){\r\n\t\tvar submitStr = \"id=\"+selectedNode.id;\r\n\t\tvar ret = syncRequest('post',\"../deleteCode.srq\",submitStr);}\r\n\telse{\r\n\t\tvar submitStr = \"itemId=\"+selectedNode.id;\r\n\t\tvar ret = syncRequest('post',\"../deleteCodeItem.srq\",submitStr);}\r\n\t\r\n\tif(ret.returnCode!='0'){\r\n\t\talert(ret.returnMsg);\r\n\t\treturn;\r\n\t}\r\n\t\r\n\tselectedNode.remove();\r\n}\r\n\r\n/**\r\n\t新增菜单\r\n*/\r\nfunction addNode(selectedNode)\r\n{\r\n\tif (selectedNode.id == null) {\r\n\t\talert(\"JCDP_chooseNode!\");\r\n\t\treturn;\r\n\t}\r\n    if(selectedNode.id=='INIT_AUTH_CODE_012345678900000'){\r\n");
      // For any other node, addNode opens a new item page with parentId set. editNode refuses the
      // root, opens the code editor for the root's children and the item editor with id and
      // parentId for deeper nodes. getSubNodes returns at once unless the first child is the
      // 'loading' placeholder, so each node fetches its children only once.
      out.write("\t\tparent.codeFrame.location.href = \"code.upmd?pagerAction=edit2Add&lineRange=1&noCloseButton=true\";\r\n\t}\r\n\telse{\r\n\t\tparent.codeFrame.location.href = \"codeItem.upmd?pagerAction=edit2Add&lineRange=1&noCloseButton=true&parentId=\"+selectedNode.id;\r\n\t}\r\n}\r\n\r\n\r\n/**\r\n\t修改菜单\r\n*/\r\nfunction editNode(selectedNode)\r\n{\r\n\tif (selectedNode.id == null) {\r\n\t\talert(\"JCDP_chooseNode!\");\r\n\t\treturn;\r\n\t}\r\n\tif (selectedNode.id == rootMenuId) {\r\n\t\talert(\"JCDP_nodeNoEdit!\");\r\n\t\treturn;\r\n\t}\r\n    if(selectedNode.parentNode.id=='INIT_AUTH_CODE_012345678900000'){\r\n\t\tparent.codeFrame.location.href = \"code.upmd?pagerAction=edit2Edit&lineRange=1&noCloseButton=true&id=\"+selectedNode.id;\r\n\t}\r\n\telse{\r\n\t\tparent.codeFrame.location.href = \"codeItem.upmd?pagerAction=edit2Edit&lineRange=1&noCloseButton=true&id=\"+selectedNode.id+\"&parentId=\"+selectedNode.parentNode.id;\r\n\t\t//selectedNode.reload(); \r\n\t}\r\n\r\n}\r\n\r\n/**\r\n\t获取parentNode的子节点\r\n*/\r\nfunction getSubNodes(parentNode) {\r\n\tif(parentNode.firstChild.text!='loading') return;\r\n\t\r\n\r\n\r\n\tExt.Ajax.request({\r\n\t\turl : \"");
      out.print(contextPath);
      // Asks for page 1 with up to 100 b_code rows, ordered by name descending. On success each
      // row becomes a node, checkTreeNode skips any node whose id is already a child, and the
      // placeholder is removed last; a failed request does nothing, so the placeholder stays.
      out.write("/rad/asyncQueryList.srq\",\r\n\t\tparams : {\r\n\t\t\tcurrentPage:\"1\",\r\n\t\t\tpageSize:\"100\",\r\n\t\t\tquerySql:\"Select * FROM b_code ORDER BY code_c_name desc\"\r\n\t\t},\r\n\t\tmethod : 'Post',\r\n\t\tsuccess : function(resp){\r\n\t\t\r\n\t\t\tvar myData = eval(\"(\"+resp.responseText+\")\");\r\n\t\t\tvar nodes = myData.datas;\r\n\t\t\tfor (var i = 0; i < nodes.length; i++) {\r\n\t\t\t\tvar treeNode = getTreeNode(nodes[i]);\r\n\t\t\t\tappendEvent1(treeNode);\r\n\t\t\t\r\n\t\t\t  if(parentNode.childNodes.length>1){\r\n\t\t\t      checkTreeNode(parentNode.childNodes,treeNode,parentNode);\r\n\t\t\t   }else{\r\n\t\t\t     treeNode.attributes.checked=parentNode.attributes.checked;\r\n\t\t\t     parentNode.appendChild(treeNode);\r\n\t\t\t   }\r\n\t\t\t}\r\n\t\t\tparentNode.firstChild.remove();// 删除当前节点第一个孩子节点(loading节点)\t\r\n\t\t},\r\n\t\tfailure : function(){// 失败\r\n\t\t\t\t\t\t\t}\t\t\t\r\n\t});//eof Ext.Ajax.request\r\n}\r\n\r\nfunction getSubNodes1(parentNode) {\r\n\tif(parentNode.firstChild.text!='loading') return;\r\n\t\r\n\r\n\r\n\tExt.Ajax.request({\r\n\t\turl : \"");
      out.print(contextPath);
      // getSubNodes1 follows the same flow for the b_code_item rows whose parent_id equals the
      // expanded node's id, in show_seq order, built by getTreeNode1. appendEvent1 binds expansion
      // to getSubNodes1 and adds the context menu only if rightMenu was already created.
      out.write("/rad/asyncQueryList.srq\",\r\n\t\tparams : {\r\n\t\t\tcurrentPage:\"1\",\r\n\t\t\tpageSize:\"100\",\r\n\t\t\tquerySql:\"Select * FROM b_code_item WHERE parent_id='\"+parentNode.id+\"' ORDER BY show_seq asc\"\r\n\t\t},\r\n\t\tmethod : 'Post',\r\n\t\tsuccess : function(resp){\r\n\t\t\r\n\t\t\tvar myData = eval(\"(\"+resp.responseText+\")\");\r\n\t\t\tvar nodes = myData.datas;\r\n\t\t\tfor (var i = 0; i < nodes.length; i++) {\r\n\t\t\t\tvar treeNode = getTreeNode1(nodes[i]);\r\n\t\t\t\tappendEvent1(treeNode);\r\n\t\t\t\r\n\t\t\t  if(parentNode.childNodes.length>1){\r\n\t\t\t      checkTreeNode(parentNode.childNodes,treeNode,parentNode);\r\n\t\t\t   }else{\r\n\t\t\t     treeNode.attributes.checked=parentNode.attributes.checked;\r\n\t\t\t     parentNode.appendChild(treeNode);\r\n\t\t\t   }\r\n\t\t\t}\r\n\t\t\tparentNode.firstChild.remove();// 删除当前节点第一个孩子节点(loading节点)\t\r\n\t\t},\r\n\t\tfailure : function(){// 失败\r\n\t\t\t\t\t\t\t}\t\t\t\r\n\t});//eof Ext.Ajax.request\r\n}\r\n/**\r\n\t给节点增加响应事件\r\n*/\r\nfunction appendEvent1(treeNode){\r\n\ttreeNode.on('expand', getSubNodes1);// 定义当前节点展开时调用getSubNodes,再次异步读取子节点\r\n\t\r\n\t\r\n\t//添加右键菜单\r\n\tif(rightMenu!=null){\r\n\t\ttreeNode.on(\"contextmenu\",showMenu);\t\r\n");
      // Click and double-click handlers are bound only when the matching jcdpTreeCfg flag is set.
      // appendEvent differs only in binding expansion to getSubNodes. getTreeNode makes a node
      // from a b_code row with a 'loading' child; is_leaf "1" marks it as a leaf and turns off
      // single-click expansion.
      out.write("\t}\r\n\t\r\n\t//当节点移动时触发事件\r\n\t\r\n\tif(jcdpTreeCfg.clickEvent) treeNode.on(\"click\",clickNode);\r\n\tif(jcdpTreeCfg.dbClickEvent) treeNode.on(\"dblclick\",dbClickNode);\r\n\t\r\n}\r\nfunction appendEvent(treeNode){\r\n\ttreeNode.on('expand', getSubNodes);// 定义当前节点展开时调用getSubNodes,再次异步读取子节点\r\n\t\r\n\t\r\n\t//添加右键菜单\r\n\tif(rightMenu!=null){\r\n\t\ttreeNode.on(\"contextmenu\",showMenu);\t\r\n\t}\r\n\t\r\n\t//当节点移动时触发事件\r\n\t\r\n\tif(jcdpTreeCfg.clickEvent) treeNode.on(\"click\",clickNode);\r\n\tif(jcdpTreeCfg.dbClickEvent) treeNode.on(\"dblclick\",dbClickNode);\r\n\t\r\n}\r\n/**\r\n\t根据服务器查询到的nodeData构造ext树节点\r\n*/\r\nfunction getTreeNode(nodeData){\r\n\tvar treeNode = new Ext.tree.AsyncTreeNode({\r\n\t\t\tid : nodeData.entity_id,\r\n\t\t\ttext : nodeData.code_c_name,// 显示内容\t\t\t\t\t\t\t\t\t\r\n\t\t\tleaf : false,\t\t\t\t\t\t\t\t\r\n\t\t\tsingleClickExpand:true,\r\n\t\t\txtype : 'checkbox',  \r\n            checked : false, \r\n\t\t\tchildren: [{// 添加loading子节点\r\n\t\t\t\ttext : 'loading',\r\n\t\t\t\ticon : loadingIcon,\r\n\t\t\t\tleaf : true\r\n\t\t\t}]\r\n\t});\t\r\n\t\r\n\tif(nodeData.is_leaf==\"1\"){//叶子节点\r\n\t\ttreeNode.leaf = true;\r\n\t\ttreeNode.singleClickExpand = false;\r\n");
      // getTreeNode1 does the same for item rows using item_id and item_c_name. checkTreeNode
      // skips childs[0], the placeholder, and appends the node with its parent's checked state
      // only when no child matches it: with three children and no match, index reaches 2, which
      // equals length-1, and the node is appended.
      out.write("\t}\r\n\t\r\n\treturn treeNode;\r\n}\r\nfunction getTreeNode1(nodeData){\r\n\tvar treeNode = new Ext.tree.AsyncTreeNode({\r\n\t\t\tid : nodeData.item_id,\r\n\t\t\ttext : nodeData.item_c_name,// 显示内容\t\t\t\t\t\t\t\t\t\r\n\t\t\tleaf : false,\t\t\t\t\t\t\t\t\r\n\t\t\tsingleClickExpand:true,\r\n\t\t\txtype : 'checkbox',  \r\n            checked : false, \r\n\t\t\tchildren: [{// 添加loading子节点\r\n\t\t\t\ttext : 'loading',\r\n\t\t\t\ticon : loadingIcon,\r\n\t\t\t\tleaf : true\r\n\t\t\t}]\r\n\t});\t\r\n\t\r\n\tif(nodeData.is_leaf==\"1\"){//叶子节点\r\n\t\ttreeNode.leaf = true;\r\n\t\ttreeNode.singleClickExpand = false;\r\n\t}\r\n\t\r\n\treturn treeNode;\r\n}\r\nfunction checkTreeNode(childs,node,parentNode){\r\n   var  index=0;\r\n   for(var e=1;e<childs.length;e++){\r\n\t\t    var treeNode=childs[e];\r\n\t\t    if(treeNode.id==node.id){\r\n\t\t      break;\r\n\t\t    }else{\r\n\t\t      index++;\r\n\t\t    }\r\n\t\tif(index==childs.length-1){\r\n\t\t node.attributes.checked=parentNode.attributes.checked;\r\n\t\t parentNode.appendChild(node);\r\n\t\t}\r\n\t\t  \r\n\t }\r\n\t\r\n}\r\n\r\n</script>      \r\n</head>\r\n<body>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"  id=\"FilterLayer\" width=\"100%\">\r\n");
      // The codeTree div is the container named by treeDivId.
      out.write("\t<tr>\r\n\t\t<td align=\"left\">\r\n\t\t\t<div id=\"codeTree\" style=\"width:100%;height:100%;overflow:auto;\"></div>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td align=\"left\">\r\n\t\t\t<!--<input type=\"button\" value=\"submit\" onClick=\"testSubmit(rctTree);\">-->\r\n\t\t</td>\r\n\t</tr>\r\n</table>\r\n\r\n\r\n\r\n</body>");
    } catch (Throwable t) {
      // Unless the exception is SkipPageException, the unsent buffer is cleared so partial output
      // does not mix with the error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released after success or failure whenever a factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
