/*
 * Stand-in for the platform's tree script: builds the tree panel a page configures (treeCfg, rootMenuId,
 * rootMenuName, treeDivId) with the page's right-click menu (setRightMenu) and loading (appendEvent/getSubNodes).
 */
var selectedNode = null;
var jcdpTreeCfg = {clickEvent: true, dbClickEvent: true};

function clickNode(node) {
	selectedNode = node;
}

var dbClickNode = clickNode;

function showMenu(node, e) {
	e.preventDefault();
	selectedNode = node;
	node.select();
	rightMenu.showAt(e.getXY());
}

Ext.onReady(function() {
	Ext.BLANK_IMAGE_URL = blank_image_url;
	if (typeof setRightMenu == "function") {
		setRightMenu();
	}
	var root = new Ext.tree.AsyncTreeNode({
		id: rootMenuId,
		text: rootMenuName,
		children: [{text: 'loading', icon: loadingIcon, leaf: true}]
	});
	appendEvent(root);
	new Ext.tree.TreePanel(Ext.apply({renderTo: treeDivId, root: root}, treeCfg));
});
